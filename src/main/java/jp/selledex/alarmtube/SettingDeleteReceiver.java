/*
 * Registers the alarms again after a system event that can drop or shift them, such as boot, an
 * app update, a power connection or a time, time zone or locale change. For each schedule whose
 * alarm flag is set, it works out the next alarm time and then reads the schedule's weekday
 * cycles. For each cycle, it registers one PendingIntent broadcast to ScheduleReceiver through
 * AlarmManager.setAlarmClock. The readable database is opened once and shared by every query in
 * the loop, and it is closed at the end.
 */
package jp.selledex.alarmtube;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.SparseArray;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * AndroidOSの起動時・アップデート時・時刻やロケールが変更された時などに実行され、アラームを再登録するレシーバー
 */
public class SettingDeleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Any other action is ignored, so nothing is registered.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action) || Intent.ACTION_BOOT_COMPLETED.equals(action)
                || Intent.ACTION_POWER_CONNECTED.equals(action) || Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action)
                || Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)
                || Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            ScheduleTableOpenHelper helper = new ScheduleTableOpenHelper(Alarmtube.getAppContext(context));
            SQLiteDatabase db = null;

            // A failure to open the database is sent to Crashlytics and then rethrown, so the
            // receiver stops here.
            try {
                db = helper.getReadableDatabase();
            } catch (Exception e) {
                FirebaseApp.initializeApp(Alarmtube.getAppContext(context));
                FirebaseCrashlytics.getInstance().recordException(e);
                throw e;
            }
            //SQLiteデータベースにアラームフラグが立っているスケジュールを取得
            List<AlarmInfo> scheduleList = ScheduleTableOpenHelper.selectScheduleByAlarmFlag(db);

            for (AlarmInfo alarmInfo : scheduleList) {
                Intent alarmIntent;
                PendingIntent pendingIntent;
                String later = null;
                try {
                    String alarmTime = alarmInfo.getAlarmTime();
                    // Only an "HH:mm" string is parsed, e.g. "07:30" gives hour 7 and minute 30
                    // (substring(3) is "30"); any other length falls back to 00:00.
                    if (alarmTime.length() == 5) {
                        int hourOfDay = Integer.parseInt(alarmInfo.getAlarmTime().substring(0, 2));
                        int min = Integer.parseInt(alarmInfo.getAlarmTime().substring(3));
                        later = Schedule.getFutureDay(hourOfDay, min);

                    } else {
                        later = Schedule.getFutureDay(0, 0);

                    }
                } catch (NullPointerException e) {
                    continue;
                }

                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                Date date = null;
                try {
                    // The result of getFutureDay is parsed with the pattern above; a
                    // ParseException is recorded in Crashlytics and leaves that schedule without
                    // alarms.
                    date = format.parse(later);

                    //次の曜日ごとのアラーム時刻を生成
                    SparseArray<Date> nextDate = Schedule.getNextDate(date);
                    //アラームを設定するときに送るintent
                    alarmIntent =
                            new Intent(Alarmtube.getAppContext(context),
                                    ScheduleReceiver.class);
                    // ScheduleReceiver gets the schedule id and a title, with "Good morning" used
                    // when none is stored.
                    alarmIntent.putExtra("id", alarmInfo.getId());

                    //アラームのタイトルが変更されていればAlarmtubeにタイトルを渡す
                    if (alarmInfo.getTitle() != null) {
                        alarmIntent.putExtra("title", alarmInfo.getTitle());
                    } else {
                        alarmIntent.putExtra("title", "Good morning");
                    }

                    //各スケジュールに毎週同じ時間にアラームを設定できるため、曜日ごとにスケジュールをループ
                    List<Cycle> cycleList = ScheduleTableOpenHelper.selectWeekByScheduleId(db, alarmInfo.getId());
                    for (Cycle cycle : cycleList) {

                        //全ての曜日ごとにアラームを登録するので複数のPendingIntentを生成
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // The request code is the cycle id, so each weekday entry keeps its
                            // own PendingIntent; FLAG_UPDATE_CURRENT replaces the extras of one
                            // that already exists. From Android S on, a mutability flag must be
                            // given, hence FLAG_MUTABLE.
                            pendingIntent =
                                    PendingIntent.getBroadcast(Alarmtube.getAppContext(context),
                                            Integer.valueOf(cycle.getId()), alarmIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        } else {

                            pendingIntent =
                                    PendingIntent.getBroadcast(Alarmtube.getAppContext(context),
                                            Integer.valueOf(cycle.getId()), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }

                        AlarmManager alarmManager = (AlarmManager) Alarmtube.getAppContext(context)
                                .getSystemService(Context.ALARM_SERVICE);
                        //１回のみの登録の場合
                        if (cycle.getWeek() == -1) {
                            alarmManager.setAlarmClock(
                                    new AlarmManager.AlarmClockInfo(date.getTime(),
                                            pendingIntent),
                                    pendingIntent);
                            //週に１回あるいは複数回の登録の場合
                        } else {
                            alarmManager.setAlarmClock(
                                    new AlarmManager.AlarmClockInfo(
                                            nextDate.get(cycle.getWeek()).getTime(),
                                            pendingIntent),
                                    pendingIntent);
                        }

                    }
                } catch (ParseException e) {
                    FirebaseApp.initializeApp(Alarmtube.getAppContext(context));
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            // The database is closed only after all schedules and cycles have been read.
            if (db != null) {
                db.close();
            }
        }
    }
}
