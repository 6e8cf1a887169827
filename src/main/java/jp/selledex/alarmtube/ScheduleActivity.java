/*
 * Edits a single alarm schedule: its name, time, weekday repeat and chosen video. It saves the
 * schedule to SQLite, then returns to the alarm list or starts a rehearsal playback. onCreate
 * fills the fields from the stored row when it is launched with both an id and a transition
 * source, and otherwise from intent extras. Dialog fragments call back into the public do*Click
 * methods, which change the shown text and the shared weekChecked array. saveSchedule inserts or
 * updates the schedule and its weekday cycle rows, then sets alarms through Schedule only when the
 * stored flag is "1". A review prompt is offered based on counters and dates kept in the
 * "ALARM_DATA" preferences.
 */
package jp.selledex.alarmtube;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import layout.InputTextDialogFragment;
import layout.RepeatDialogFragment;
import layout.ReviewDialogFragment;
import layout.ShareDescriptionFragment;
import layout.TimeDialogFragment;

public class ScheduleActivity extends AppCompatActivity {
    private final String TAG = "ScheduleActivity";

    TextView alarmName;
    TextView alarmTime;
    TextView alarmRepeat;
    TextView title;
    ImageView thumbnailImageView;
    String videoId;
    String thumbnailUri;
    EditText dialogEditAlarmName;
    /**
     * Id of the schedule being edited, taken from the "id" extra; null means saveSchedule inserts
     * a new row instead of updating.
     */
    String scheduleId;
    /**
     * Enabled flag read from the stored row; saveSchedule sets alarms only when it equals "1".
     */
    String alarmFlag;
    /**
     * One flag per weekday, index 0 Sunday through 6 Saturday, matching the order of the week
     * label arrays built below.
     */
    boolean[] weekChecked = new boolean[] {false, false, false, false, false, false, false};

    /**
     * Opened in onCreate and closed in onDestroy; every helper call in this activity goes through
     * this handle.
     */
    private SQLiteDatabase mDb;     // DB

    private void setNavViewEvent() {
        // ナビゲーションバーのリスナ設定
        BottomNavigationView navView = findViewById(R.id.navigation);
        // Cancel leaves without saving. Rehearsal and OK both need a video: when videoId is null
        // or empty they only show the search guide dialog and stay on this screen.
        navView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Intent myIntent = new Intent();

                switch (item.getItemId()) {
                    case R.id.navigation_cancel:
                        FirebaseCrashlytics.getInstance().log("ScheduleActivity[Cancel]");
                        Log.d(TAG, "[Cancel]");
                        myIntent.setClassName("jp.selledex.alarmtube", "jp.selledex.alarmtube.AlarmListActivity");
                        // NEW_TASK with CLEAR_TASK makes the list the only activity in a fresh
                        // task, so Back does not return to this editor.
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(myIntent);
                        return true;

                    case R.id.navigation_rehearsal:
                        FirebaseCrashlytics.getInstance().log("ScheduleActivity[Rehearsal]" + videoId);
                        Log.d(TAG, "[Rehearsal]" + videoId);
                        if (videoId == null || videoId.isEmpty()) {
                            videoSearch();
                        } else {
                            // Saving comes first so PlayerActivity can load the row by id; for a
                            // new schedule the returned value is the freshly inserted row id.
                            String updateScheduleId = saveSchedule(ScheduleActivity.this);
                            Log.d(TAG, "[updateScheduleId]" + updateScheduleId);
                            // 保存したスケジュールで再生画面を起動（リハーサル）
                            final Intent intentActivity = new Intent(ScheduleActivity.this, PlayerActivity.class);
                            intentActivity.putExtra("id", updateScheduleId);
                            intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            startActivity(intentActivity);
                            // The player runs in its own task, so this editor's task is removed
                            // rather than left behind it.
                            finishAndRemoveTask();
                        }
                        return true;

                    case R.id.navigation_ok:
                        FirebaseCrashlytics.getInstance().log("ScheduleActivity[OK]");
                        Log.d(TAG, "[OK]");
                        if (videoId == null || videoId.isEmpty()) {
                            videoSearch();
                        } else {
                            saveSchedule(ScheduleActivity.this);
                            myIntent.setClassName("jp.selledex.alarmtube", "jp.selledex.alarmtube.AlarmListActivity");
                            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(myIntent);
                        }
                        return true;
                }
                // Any other menu id is not handled, and returning false leaves the selection
                // unchanged.
                return false;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Firebaseを初期化
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().log("ScheduleActivity[onCreate]#########################");

        setContentView(R.layout.activity_schedule);

        final Intent intent = getIntent();
        Log.d(TAG, "渡ってきた値[videoId]" + intent.getStringExtra("video_id") + "[title]" + intent.getStringExtra("title"));
        Log.d(TAG, "渡ってきた値[thumbnailUri]" + intent.getStringExtra("thumbnail_uri"));
        Log.d(TAG, "渡ってきた値[weekChecked]" + intent.getBooleanArrayExtra("week_checked") + "[alarm_name]" + intent.getStringExtra("alarm_name")
                + "[alarmTime]" + intent.getStringExtra("alarm_time"));
        Log.i(TAG, "渡ってきた値[id]" + intent.getStringExtra("id") + "[transition_source]" + intent.getStringExtra("transition_source"));

        scheduleId = intent.getStringExtra("id");
        
        /* 前回の設定値をデータベースより取得する */
        Context dbContext = Alarmtube.getAppContext(getApplicationContext());
        ScheduleTableOpenHelper helper = new ScheduleTableOpenHelper(dbContext);
        // Falls back to a readable database if the writable one cannot be opened, recording the
        // exception instead of failing the screen.
        try {
            mDb = helper.getWritableDatabase();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            mDb = helper.getReadableDatabase();
        }
        AlarmInfo alarmInfo = new AlarmInfo();
        // The stored row is loaded only when both "transition_source" and "id" are present.
        // Otherwise a new AlarmInfo is used, and the null checks below fall through to the intent
        // extras.
        if(intent.getStringExtra("transition_source") != null && intent.getStringExtra("id") != null){
            alarmInfo = helper.selectScheduleById(mDb,intent.getStringExtra("id"));
        }

        // アラームの有効フラグを保持
        alarmFlag = alarmInfo.getAlarmFlag();
        Log.d(TAG, "[getThumbnailUri******]" + alarmInfo.getThumbnailUri() + "[AlarmFlag]" + alarmInfo.getAlarmFlag() + "[id]" + intent.getStringExtra("id"));

        alarmName = findViewById(R.id.alarm_name);
        alarmTime = findViewById(R.id.alarm_time);
        alarmRepeat = findViewById(R.id.alarm_repeat);
        title = findViewById(R.id.music_title);

        // For name and time, a stored value takes priority over the extra.
        if(alarmInfo.getAlarmName() != null){
            alarmName.setText(alarmInfo.getAlarmName());
        }else{
            alarmName.setText(intent.getStringExtra("alarm_name"));
        }
        if(alarmInfo.getAlarmTime() != null){
            alarmTime.setText(alarmInfo.getAlarmTime());
        }else{
            alarmTime.setText(intent.getStringExtra("alarm_time"));
        }
        // A "week_checked" extra takes priority over the stored weekday columns and also replaces
        // weekChecked. For example, {false,true,false,true,false,false,false} shows the Monday and
        // Wednesday labels separated by one space.
        if(intent.getBooleanArrayExtra("week_checked") != null) {
            String[] week = new String[7];
            Resources res = getResources();
            week[0] = res.getString(R.string.sun);
            week[1] = res.getString(R.string.mon);
            week[2] = res.getString(R.string.tue);
            week[3] = res.getString(R.string.wed);
            week[4] = res.getString(R.string.thu);
            week[5] = res.getString(R.string.fri);
            week[6] = res.getString(R.string.sat);

            String text = "";
            for (int i = 0; i < intent.getBooleanArrayExtra("week_checked").length; i++) {
                if (intent.getBooleanArrayExtra("week_checked")[i] == Boolean.TRUE) {
                    Log.d(TAG, "[曜日]" + week[i]);
                    // Adds the separator only once a label is already present, so no space goes
                    // before the first day.
                    if (text != "") {
                        text += " ";
                    }
                    text += week[i];
                }
            }
            if (text != "") {
                alarmRepeat.setText(text);
            }
            weekChecked = intent.getBooleanArrayExtra("week_checked");
        }else{
            // Stored days are the string "1" in per-day columns; each match sets the same index in
            // weekChecked.
            String text = "";
            if((alarmInfo.getSun() != null) && (alarmInfo.getSun().compareTo( "1" ) == 0) ) {
                text = getResources().getString(R.string.sun);
                weekChecked[0] = Boolean.TRUE;
            }
            if((alarmInfo.getMon() != null) && (alarmInfo.getMon().compareTo( "1" ) == 0) ) {
                text += " ";
                text += getResources().getString(R.string.mon);
                weekChecked[1] = Boolean.TRUE;
            }
            if((alarmInfo.getTue() != null) && (alarmInfo.getTue().compareTo( "1" ) == 0) ) {
                text += " ";
                text += getResources().getString(R.string.tue);
                weekChecked[2] = Boolean.TRUE;
            }
            if((alarmInfo.getWed() != null) && (alarmInfo.getWed().compareTo( "1" ) == 0) ) {
                text += " ";
                text += getResources().getString(R.string.wed);
                weekChecked[3] = Boolean.TRUE;
            }
            if((alarmInfo.getThu() != null) && (alarmInfo.getThu().compareTo( "1" ) == 0) ) {
                text += " ";
                text += getResources().getString(R.string.thu);
                weekChecked[4] = Boolean.TRUE;
            }
            if((alarmInfo.getFri() != null) && (alarmInfo.getFri().compareTo( "1" ) == 0) ) {
                text += " ";
                text += getResources().getString(R.string.fri);
                weekChecked[5] = Boolean.TRUE;
            }
            if((alarmInfo.getSat() != null) && (alarmInfo.getSat().compareTo( "1" ) == 0) ) {
                text += " ";
                text += getResources().getString(R.string.sat);
                weekChecked[6] = Boolean.TRUE;
            }
            if (text != "") {
                alarmRepeat.setText(text);
            }else{
                // With no days set, the placeholder repeat text is shown. saveSchedule compares
                // against this exact string to choose a one-shot alarm over a weekly one.
                alarmRepeat.setText(getResources().getString(R.string.repeat));
            }
        }
        thumbnailImageView = findViewById(R.id.music_thumbnail);
        // The request loads the image for whichever thumbnail URI is chosen below into the
        // thumbnail view.
        ImageGetRequest imageTask = new ImageGetRequest(thumbnailImageView, getApplicationContext());

        // A stored thumbnail means the video id, URI and title all come from the row; otherwise
        // all three come from the extras.
        if(alarmInfo.getThumbnailUri() != null){
            imageTask.execute(alarmInfo.getThumbnailUri());
            thumbnailUri = alarmInfo.getThumbnailUri();
            videoId = alarmInfo.getVideoId();
            title.setText(alarmInfo.getTitle());
            Log.d(TAG, "設定１[videoId]" + videoId + "[title]" + title.getText() + "[thumbnailUri]" + thumbnailUri);
        }else{
            imageTask.execute(intent.getStringExtra("thumbnail_uri"));
            thumbnailUri = intent.getStringExtra("thumbnail_uri");
            videoId = intent.getStringExtra("video_id");
            title.setText(intent.getStringExtra("title"));
            Log.d(TAG, "設定２[videoId]" + videoId + "[title]" + title.getText() + "[thumbnailUri]" + thumbnailUri);
        }

        // レビュー依頼ダイアログを表示するかのチェック
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ALARM_DATA", Activity.MODE_PRIVATE);
        long unixNow = System.currentTimeMillis(); // 現在時刻
        int reviewCount = pref.getInt("PLAY_COUNT", 0); // 再生回数を取得
        int reviewOk = pref.getInt("REVIEW_OK", 0); // レビューOKを選択したかどうかを取得
        // Both dates are epoch milliseconds; the default 0 is always in the past, so a missing
        // date never blocks the prompt.
        Long reviewNoDate = pref.getLong("REVIEW_NO_DATE", 0); // No選択した日付
        Long reviewNextDate = pref.getLong("REVIEW_LATER_DATE", 0); // あとでの日付取得
        Log.d(TAG, "###" + "[PLAY_COUNT]" + reviewCount + "[REVIEW_OK]" + reviewOk + "[REVIEW_LATER_DATE]" + new Date(reviewNextDate) + "[REVIEW_NO_DATE]" + new Date(reviewNoDate));
        // Asks for a review only after more than 15 plays and never after OK, and only once both
        // the "later" date and the "no" date have passed.
        if(reviewCount > 15 && reviewOk == 0) {
            if(unixNow > reviewNextDate) {
                if(unixNow > reviewNoDate) {
                    ReviewDialogFragment fragment = ReviewDialogFragment.newInstance();
                    fragment.show(getSupportFragmentManager(), "dialog_fragment");
                }
            }
        }

        // The listener is attached only after all fields are filled, because the handlers read
        // them to save.
        setNavViewEvent();

        Log.d(TAG, "[ScheduleActivity END]");
    }

    // レビューダイアログのOK選択時処理
    public void doReviewPositiveClick() {
        Log.d(TAG, "###" + "FragmentAlertDialog Review Positive click!  ");
        // If requesting the review flow fails, nothing is stored, so the prompt can appear again
        // on a later onCreate.
        final ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if(task.isSuccessful()){
                ReviewInfo reviewInfo = task.getResult();
                manager.launchReviewFlow(this, reviewInfo)
                        .addOnCompleteListener(t -> {
                            // レビューフローの結果に関わらずOKとして処理
                            SharedPreferences pref = getApplicationContext().getSharedPreferences("ALARM_DATA", Activity.MODE_PRIVATE);
                            int reviewOk = pref.getInt("REVIEW_OK", 0); // レビューOKを取得
                            SharedPreferences.Editor editor = pref.edit();
                            // Any value above zero stops future prompts, because onCreate only
                            // asks while REVIEW_OK is 0; commit writes synchronously.
                            editor.putInt("REVIEW_OK", reviewOk + 1); // レビューOKの選択回数を保存
                            editor.commit();
                        });
            }
        });
    }

    // レビューダイアログのNo選択時処理
    public void doReviewNegativeClick() {
        Log.d(TAG, "###" + "FragmentAlertDialog Review Negative click!  ");
        Calendar cal = Calendar.getInstance();
        // For example, choosing No on a Monday at 09:00 stores the following Sunday at 09:00, and
        // the prompt can reappear only after that moment.
        cal.add(Calendar.DAY_OF_MONTH, 6); // 6日後にセット
        SharedPreferences pref2 = getApplicationContext().getSharedPreferences("ALARM_DATA", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref2.edit();
        editor.putLong("REVIEW_NO_DATE", cal.getTimeInMillis()); // No選択した日付を保存
        editor.commit();
    }

    // レビューダイアログのあとで選択時処理
    public void doReviewNeutralClick() {
        Log.d(TAG, "###" + "FragmentAlertDialog Review Neutral click!  ");
        Calendar cal = Calendar.getInstance();
        // Same pattern as No, but uses the separate "later" key and only three days, so either
        // date alone can hold the prompt back.
        cal.add(Calendar.DAY_OF_MONTH, 3); // 3日後にセット
        SharedPreferences pref2 = getApplicationContext().getSharedPreferences("ALARM_DATA", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref2.edit();
        editor.putLong("REVIEW_LATER_DATE", cal.getTimeInMillis());
        editor.commit();
    }

    /** アラームのデータベース保存への更新
     *
     * @param context
     */
    String saveSchedule(Context context) {
        List<Long> cycleIds;
        String gotScheduleId;
        // A null id means this screen was opened for a new schedule.
        if(scheduleId == null) {
            // The new row id is kept in a local long and returned as text; the scheduleId field is
            // not assigned here.
            long scheduleId = ScheduleTableOpenHelper.insertSchedule(mDb,videoId,thumbnailUri,title.getText().toString(), alarmName.getText().toString(), alarmTime.getText().toString());
            Log.d(TAG, "[scheduleId]" + scheduleId);
            // insertCycle receives the whole weekChecked array and returns the cycle ids used to
            // set alarms below.
            cycleIds = ScheduleTableOpenHelper.insertCycle(mDb,weekChecked,String.valueOf(scheduleId));
            gotScheduleId = String.valueOf(scheduleId);
        }else{
            // 既存データの更新
            List<String> deleteCycleIds = ScheduleTableOpenHelper.selectCycleIdByScheduleId(mDb,scheduleId);
            Schedule.setCancelScheduleByCycleIdList(context,deleteCycleIds);
            ScheduleTableOpenHelper.updateSchedule(mDb,scheduleId,thumbnailUri,title.getText().toString(), videoId,alarmName.getText().toString(), alarmTime.getText().toString());
            cycleIds = ScheduleTableOpenHelper.updateCycleByScheduleId(mDb,weekChecked,scheduleId);
            gotScheduleId = scheduleId;
        }

        // アラームが有効な場合はアラームを設定し直す
        if(alarmFlag != null && alarmFlag.equals("1")== Boolean.TRUE) {
            // The choice is made from the shown repeat text. The placeholder means a one-shot
            // alarm on the first cycle id, so cycleIds must then hold at least one entry; any
            // other text sets weekly alarms for all cycle ids using weekChecked.
            if (alarmRepeat.getText().toString().equals(getResources().getString(R.string.repeat)) == Boolean.TRUE) {
                Schedule.setScheduleOnce(getApplicationContext(), alarmTime.getText().toString(), scheduleId, String.valueOf(cycleIds.get(0)), title.getText().toString());
            } else {
                Schedule.setScheduleWeek(getApplicationContext(), alarmTime.getText().toString(), scheduleId, cycleIds, weekChecked, title.getText().toString());
            }
        }
        return gotScheduleId;
    }

    @Override
    protected void onResume() {

        // Firebase Crashlyticsにログ送信
        FirebaseCrashlytics.getInstance().log("ScheduleActivity[onResume]#########################");
        super.onResume();

        // In landscape the thumbnail is fixed at 250 by 110 dp converted to pixels, and adding 0.5
        // rounds. At density 1.5 that gives 375 by 165 px.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // デバイスが横向きの場合はImageViewのサイズを調整
            float density = getResources().getDisplayMetrics().density;
            int height = (int) (110 * density + 0.5);
            int width = (int) (250 * density + 0.5);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
            thumbnailImageView.setLayoutParams(param);
        }
    }

    @Override
    protected void onPause() {

        // Firebase Crashlyticsにログ送信
        FirebaseCrashlytics.getInstance().log("ScheduleActivity[onPause]#########################");
        super.onPause();
    }

    @Override
    protected void onStop() {

        // Firebase Crashlyticsにログ送信
        FirebaseCrashlytics.getInstance().log("ScheduleActivity[onStop]#########################");
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Firebase Crashlyticsにログ送信
        FirebaseCrashlytics.getInstance().log("ScheduleActivity[onDestroy]#########################");
        // Closes the handle opened in onCreate; the null check covers the case where onCreate
        // never assigned it.
        if (mDb != null) {
            mDb.close();
        }
        super.onDestroy();
    }

    public void onClickAlarmName(View view) {

        Log.d(TAG, "[onClickAlarmName !!]");
        // A new EditText, prefilled with the current name, is created on each click and handed to
        // the dialog. OK copies its text back, and Cancel leaves the name unchanged.
        dialogEditAlarmName = new EditText(this);
        dialogEditAlarmName.setText(alarmName.getText().toString());
        InputTextDialogFragment fragment = InputTextDialogFragment.newInstance(null, null, getString(R.string.alarm_name));
        fragment.setOnOkClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                alarmName.setText(dialogEditAlarmName.getText().toString());
            }
        });
        fragment.setOnCancelClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        fragment.setEditText(dialogEditAlarmName);
        fragment.setStyle(DialogFragment.STYLE_NORMAL, 0);
        fragment.show(getSupportFragmentManager(), "dialog_fragment");
    }

    public void onClickAlarmTime(View view) {

        Log.d(TAG, "[onClickAlarmTime !!]");
        // Expects the time text in "HH:MM" form: the first two characters are the hour and
        // everything after index 3 is the minute, so "07:30" gives 7 and 30. A shorter or empty
        // text throws.
        TimeDialogFragment fragment = TimeDialogFragment.newInstance(Integer.parseInt(alarmTime.getText().toString().substring(0,2)),Integer.parseInt(alarmTime.getText().toString().substring(3)));
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved.
        getSupportFragmentManager()
            .beginTransaction()
            .add(fragment,"dialog_fragment")
            .commitAllowingStateLoss();
    }

    // アラーム時間選択のパラメータ参照用
    public void doPositiveClick(int hour, int minute) {

        // %1$02d zero-pads each part, so hour 7 and minute 5 become "07:05", the form
        // onClickAlarmTime parses.
        Log.d(TAG, "###" + "FragmentAlertDialog Positive click!  " + String.format("%1$02d", hour) + ":" + String.format("%1$02d", minute));
        alarmTime.setText( String.format("%1$02d", hour) + ":" + String.format("%1$02d", minute) );
    }

    public void onClickRepeat(View view) {

        Log.d(TAG, "[onClickRepeat !!]");
        // The dialog starts from the current weekChecked flags.
        RepeatDialogFragment fragment = RepeatDialogFragment.newInstance(weekChecked);
        fragment.show(getSupportFragmentManager(), "dialog_fragment");
    }

    // 繰り返しパターンのパラメータ参照用
    public void doRepeatPositiveClick(boolean[] i_weekChecked) {

        Log.d(TAG, "###" + "FragmentAlertDialog Repeat Positive click!  ");
        String[] week = new String[7];
        Resources res = getResources();
        week[0] = res.getString(R.string.sun);
        week[1] = res.getString(R.string.mon);
        week[2] = res.getString(R.string.tue);
        week[3] = res.getString(R.string.wed);
        week[4] = res.getString(R.string.thu);
        week[5] = res.getString(R.string.fri);
        week[6] = res.getString(R.string.sat);

        String text = "";
        // Reads exactly seven entries, so the dialog's array must have at least seven. An empty
        // selection shows the placeholder, which saveSchedule treats as a one-shot alarm.
        for(int i = 0; i < 7; i++) {
            if(i_weekChecked[i] == Boolean.TRUE) {
                Log.d(TAG, "[曜日]" + week[i]);
                if (text != "") {
                    text += " ";
                }
                text += week[i];
            }
        }
        if(text != "") {
            alarmRepeat.setText(text);
        }else{
            alarmRepeat.setText(R.string.repeat);
        }

    }

    // 繰り返しパターンの破棄選択
    public void doRepeatNegativeClick() {

        Log.d(TAG, "###" + "FragmentAlertDialog Repeat Negative click!  ");
    }

    // 繰り返しパターンのリセット選択
    public void doRepeatNeutralClick() {

        Log.d(TAG, "###" + "FragmentAlertDialog Repeat Neutral click!  ");
        // Reset shows the placeholder and clears all seven flags, so the next save sets a one-shot
        // alarm.
        alarmRepeat.setText(R.string.repeat);
        for(int i = 0; i < 7; i++) {
            weekChecked[i] = false;
        }
    }

    // タイトル押下時処理
    public void onClickTitle(View view) {

        videoSearch();
    }

    // 選曲のパラメータ参照用
    public void doSearchPositiveClick() {

        // YouTubeアプリ起動
        Intent searchIntent = new Intent(Intent.ACTION_SEARCH);
        try {
            // Targets the YouTube app directly with a "music" search query.
            searchIntent.setPackage("com.google.android.youtube");
            searchIntent.putExtra("query", "music");
            searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(searchIntent);
            // Saving happens only after the launch succeeds; if no activity is found, the catch
            // block opens PlayerActivity with no id and nothing is saved.
            saveSchedule(ScheduleActivity.this);
        }catch(ActivityNotFoundException e) {

            // YouTubeアプリが見つからない場合は自身アプリ内の再生画面を表示
            final Intent intentSearchActivity = new Intent(this, PlayerActivity.class);
            intentSearchActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(intentSearchActivity);
        }
        // The editor closes in both the success and fallback cases.
        finish();
    }

    // 動画検索の案内ダイアログを表示
    private void videoSearch() {

        // Shows the search guide dialog; the Rehearsal and OK buttons and a tap on the title all
        // reach this dialog.
        ShareDescriptionFragment fragment = ShareDescriptionFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.commitNowAllowingStateLoss();
        fragment.show(transaction,"dialog_fragment");
    }
}
