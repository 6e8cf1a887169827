/*
 * Registers and cancels exact alarm-clock alarms that fire ScheduleReceiver with a video id and
 * title. Times come in as "HH:mm" strings. getFutureDay turns each time into its next occurrence
 * as a "yyyyMMdd HH:mm:ss" string, which the setters parse back into a Date. One-off alarms use
 * one request code from the caller. Weekly alarms use getNextDate to pick the date for each
 * enabled weekday, and take their request codes from a list in order. Cancelling rebuilds a
 * PendingIntent with the same request code.
 */
package jp.selledex.alarmtube;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * スケジュール設定を行うクラスです
 */
public class Schedule extends Application {
    /**
     * ログタグ
     */
    static String TAG = "Schedule";

    /**
     * 未来の日の時間を取得
     *
     * @param hour   設定する時間
     * @param minute 設定する分
     * @return 未来日時の文字列
     */
    static String getFutureDay(int hour, int minute) {
        //今日時、明日時を取得
        Calendar calNow = Calendar.getInstance();
        // The requested time is set on today's date with seconds at zero. Milliseconds keep the
        // value from getInstance.
        Calendar calReq = Calendar.getInstance();
        int year = calNow.get(Calendar.YEAR);
        int month = calNow.get(Calendar.MONTH);
        int day = calNow.get(Calendar.DATE);
        calReq.set(year, month, day, hour, minute, 0);
        //比較&追加
        int comp = calNow.compareTo(calReq);
        SimpleDateFormat outFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        // Example: at 07:30, a request for 07:00 gives comp > 0, so the alarm moves to tomorrow at
        // 07:00. A request for 08:00 stays today.
        if (comp > 0) {
            Log.d(TAG, "日時1は日時2より未来の日時です" + "[日時1]" + outFormat.format(calNow.getTime()) + "[日時2]" + outFormat.format(calReq.getTime()));
            calReq.add(Calendar.DATE, 1);
        } else {
            Log.d(TAG, "日時1は日時2より過去の日時です" + "[日時1]" + outFormat.format(calNow.getTime()) + "[日時2]" + outFormat.format(calReq.getTime()));
        }
        Log.d(TAG, "[getFutureDay]" + outFormat.format(calReq.getTime()));
        // The string drops milliseconds, so callers that parse it get a whole-second time.
        return outFormat.format(calReq.getTime());
    }

    /**
     * cyleIdのアラームを解除
     *
     * @param context コンテキスト
     * @param listId  対象周期IDのリスト
     */
    public static void setCancelScheduleByCycleIdList(Context context, List listId) {
        //追加したスケジュールIDをすべて削除
        for (int i = 0; i < listId.size(); i++) {
            // Each element's toString becomes a request code, so it must parse as an int.
            setCancelSchedule(context, listId.get(i).toString());
        }
    }

    /**
     * アラームを解除します
     *
     * @param context   コンテキスト
     * @param requestId 解除するアラームのRequestId
     */
    //スケジュールをキャンセルする
    public static void setCancelSchedule(Context context, String requestId) {
        // PendingIntent matching ignores extras, so this bare intent with the same request code
        // finds the alarm set by setScheduleOnce or setScheduleWeek.
        Intent intent = new Intent(context, ScheduleReceiver.class);
        PendingIntent sender;
        // API 31 and later require an explicit mutability flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            sender = PendingIntent.getBroadcast(context, Integer.parseInt(requestId), intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            sender = PendingIntent.getBroadcast(context, Integer.parseInt(requestId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        //アラームキャンセル
        alarmManager.cancel(sender);
        Log.d(TAG, "≪setCancelSchedule≫" + requestId);
    }

    /**
     * 単発アラームを登録
     *
     * @param context   コンテキスト
     * @param time      アラーム時間
     * @param id        ID
     * @param requestId アラームのRequestId
     * @param title     タイトル
     */
    public static void setScheduleOnce(Context context, String time, String id, String requestId, String title) {
        int hour = 0;
        int minute = 0;
        // Example: "07:45" gives hour 7 and minute 45. An empty string means 00:00.
        if (!time.isEmpty()) {
            hour = Integer.parseInt(time.substring(0, 2));
            minute = Integer.parseInt(time.substring(3));
        }
        /*
         * 未来日時を取得
         */
        String futureDay = getFutureDay(hour, minute);
        SimpleDateFormat outFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        try {
            // A parse failure is recorded and no alarm is set.
            Date date = outFormat.parse(futureDay);

            Intent intent = new Intent(context, ScheduleReceiver.class);
            intent.putExtra("id", id);
            intent.putExtra("title", title);

            //アラーム時に送るPendingIntentを設定
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(requestId), intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(requestId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            //AlarmManager設定
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            // The same PendingIntent is also passed as the alarm clock's show intent.
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(date.getTime(), pendingIntent), pendingIntent);

            Log.d(TAG, "[setScheduleOnce]" + requestId);
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    //指定日時から6日先までの日時を、Calendar.DAY_OF_WEEKの値をキーにして取得
    public static SparseArray<Date> getNextDate(Date sourceDate) {
        // Keys are Calendar.DAY_OF_WEEK values, 1 for Sunday through 7 for Saturday, and seven
        // consecutive days fill each key once. Example: a Wednesday source gives keys 4, 5, 6, 7,
        // 1, 2, 3, running from that day through the next Tuesday, all at the source's time of
        // day.
        Calendar calendar = Calendar.getInstance();
        SparseArray<Date> dates = new SparseArray<>();
        calendar.setTime(sourceDate);

        final int DAYS_IN_WEEK = 7;

        // 引数の date の日付を格納。
        dates.put(calendar.get(Calendar.DAY_OF_WEEK), sourceDate);
        for (int i = 0; i < DAYS_IN_WEEK - 1; i++) {
            // 日付をひとつ進める。
            calendar.add(Calendar.DATE, 1);
            // 進めた日付を格納する。
            dates.put(calendar.get(Calendar.DAY_OF_WEEK), calendar.getTime());
        }
        return dates;
    }

    /**
     * 定期アラームを登録
     *
     * @param context コンテキスト
     * @param time    アラーム時間
     * @param id      動画ID
     * @param listId  全ID
     */
    public static void setScheduleWeek(Context context, String time, String id, List listId, boolean[] enables, String title) {
        int hour = 0;
        int minute = 0;
        // Only an exact five-character "HH:mm" is parsed. Any other length falls back to 00:00.
        if (time.length() == 5) {
            hour = Integer.parseInt(time.substring(0, 2));
            minute = Integer.parseInt(time.substring(3));
        }
        AlarmManager alarmManager;
        PendingIntent pendingIntent;
        /*
         * スケジュール時間を取得
         */
        String futureDay = getFutureDay(hour, minute);
        SimpleDateFormat outFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

        try {
            SparseArray<Date> dates = getNextDate(outFormat.parse(futureDay));

            // index counts enabled days only, so the nth enabled day uses the nth entry of listId.
            int index = 0;
            for (int i = 0; i < enables.length; i++) {
                if (enables[i] == Boolean.TRUE) {
                    Intent intent = new Intent(context, ScheduleReceiver.class);
                    intent.putExtra("id", id);
                    intent.putExtra("title", title);
                    // enables[0] is Sunday, since Calendar.SUNDAY is 1. Example: with futureDay on
                    // a Wednesday at 07:00, enables[1] true gives dayOfWeek 2, the coming Monday
                    // at 07:00.
                    int dayOfWeek = i + 1;

                    //アラーム時に送るPendingIntentを設定
                    if (listId.size() == 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            pendingIntent = PendingIntent.getBroadcast(context, -2, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        } else {
                            pendingIntent = PendingIntent.getBroadcast(context, -2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                        Log.d(TAG, "[スケジュールの設定時間]" + dates.get(dayOfWeek).toString());
                    } else {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(listId.get(index).toString()), intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            } else {
                                pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(listId.get(index).toString()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            }
                            Log.d(TAG, "[スケジュールの設定時間]" + dates.get(dayOfWeek).toString() + "[ID]" + listId.get(index).toString());
                        } catch (IndexOutOfBoundsException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            throw e;
                        }
                    }
                    alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                    AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(dates.get(dayOfWeek).getTime(), pendingIntent);
                    alarmManager.setAlarmClock(info, pendingIntent);
                    index++;
                }
            }
            Log.d(TAG, "[setScheduleWeek]" + id);
        } catch (ParseException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
