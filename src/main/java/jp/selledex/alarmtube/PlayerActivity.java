/*
 * Activity shown when an alarm rings. onCreate loads the schedule named by the "id" extra, then
 * either shows NoVideoFragment and stops there, or sets the music volume, counts the play and
 * loads the YouTube embed with autoplay into the WebView. Stop and both snooze paths go through
 * stop(), which blanks the page, sets the stop volume, stops PlayerService and finishes; a snooze
 * then arms a one-time alarm. The pref, am and webView fields are set only on the video path, so
 * the button handlers rely on onCreate having got that far.
 */
package jp.selledex.alarmtube;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.Date;

import layout.NoVideoFragment;
import layout.SnoozeDialogFragment;

/**
 * The screen that rings: plays the schedule's video with the start volume, and stops or snoozes it.
 * A schedule without a video shows NoVideoFragment instead.
 */
public class PlayerActivity extends AppCompatActivity {
    private final String TAG = "PlayerActivity";

    String id;
    String title;
    WebView webView;
    AudioManager am;
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().log(TAG + "[onCreate]#########################");
        setContentView(R.layout.activity_player);

        id = getIntent().getStringExtra("id");
        AlarmInfo alarmInfo = new AlarmInfo();
        // With no id the new AlarmInfo keeps a null video id, so the branch below shows
        // NoVideoFragment.
        if (id != null) {
            ScheduleTableOpenHelper helper = new ScheduleTableOpenHelper(Alarmtube.getAppContext(getApplicationContext()));
            SQLiteDatabase db = helper.getReadableDatabase();
            alarmInfo = ScheduleTableOpenHelper.selectScheduleById(db, id);
            db.close();
        }
        // 動画が設定されていない場合は設定画面への案内を表示
        if (alarmInfo.getVideoId() == null || alarmInfo.getVideoId().isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            NoVideoFragment fragment = NoVideoFragment.newInstance();
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "dialog_fragment");
            // Returning here leaves PLAY_COUNT untouched; AlarmRingTest checks that it stays 0.
            return;
        }
        // A "title" extra from the receiver and service wins over the stored title; the snooze
        // alarm carries this same value.
        title = getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : alarmInfo.getTitle();
        ((TextView) findViewById(R.id.music_title)).setText(title);

        // 開始時の音量を設定し、再生回数を数える
        pref = getApplicationContext().getSharedPreferences("ALARM_DATA", MODE_PRIVATE);
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Falls back to the stream maximum when SOUND_VOLUME was never saved; the saved value is
        // the settings SeekBar's progress, so 3 gives stream volume 3.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, pref.getInt("SOUND_VOLUME", am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
        pref.edit().putInt("PLAY_COUNT", pref.getInt("PLAY_COUNT", 0) + 1).commit();

        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without this the autoplay page would wait for a tap before playing.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.loadUrl("https://www.youtube.com/embed/" + alarmInfo.getVideoId() + "?autoplay=1");
    }

    public void onClickStop(View view) {
        stop();
    }

    public void onClickSnooze(View view) {
        // 300000 ms is the 5-minute default for when SNOOZE_TIME was never saved.
        doSnoozeClick(pref.getInt("SNOOZE_TIME", 300000));
    }

    public void onClickSnoozeChoose(View view) {
        SnoozeDialogFragment.newInstance().show(getFragmentManager(), "dialog_fragment");
    }

    /**
     * Stops, then sets a one-time alarm snoozeTime milliseconds from now, to the minute, for the
     * same schedule. Request code -1 is the snooze's own: cycle ids are positive and -2 is
     * Schedule.setScheduleWeek's.
     */
    public void doSnoozeClick(int snoozeTime) {
        stop();
        // Seconds are dropped: at 06:58:40 with 300000 ms the target 07:03:40 becomes "07:03".
        String time = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + snoozeTime));
        Schedule.setScheduleOnce(getApplicationContext(), time, id, "-1", title);
    }

    // 再生を止め、終了時の音量に戻してサービスの通知を消す
    void stop() {
        webView.loadUrl("about:blank");
        am.setStreamVolume(AudioManager.STREAM_MUSIC, pref.getInt("STOP_VOLUME", am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)), 0);
        stopService(new Intent(this, PlayerService.class));
        finish();
    }
}
