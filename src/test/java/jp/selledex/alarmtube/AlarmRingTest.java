/*
 * Robolectric tests of what happens when an alarm goes off: the broadcast to ScheduleReceiver
 * starts PlayerService, whose foreground notification opens PlayerActivity full screen. The player
 * then plays, sets volumes, counts plays, stops and snoozes, or, with no video, sends the user to
 * the alarm's settings. Alarms are saved with TestData.alarm and preferences set before each
 * player is built, since onCreate reads both.
 */
package jp.selledex.alarmtube;

import static jp.selledex.alarmtube.TestData.alarm;
import static jp.selledex.alarmtube.TestData.alarms;
import static jp.selledex.alarmtube.TestData.app;
import static jp.selledex.alarmtube.TestData.dialog;
import static jp.selledex.alarmtube.TestData.idle;
import static jp.selledex.alarmtube.TestData.intentOf;
import static jp.selledex.alarmtube.TestData.lastStarted;
import static jp.selledex.alarmtube.TestData.prefs;
import static jp.selledex.alarmtube.TestData.press;
import static jp.selledex.alarmtube.TestData.requestCode;
import static jp.selledex.alarmtube.TestData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

import layout.NoVideoFragment;

@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {
    /**
     * One minute in milliseconds, for the snooze windows.
     */
    private static final long MINUTE = 60000;

    @Test
    public void receiverStartsThePlayerServiceWhoseNotificationOpensThePlayer() {
        // The id and title extras must reach the service unchanged and then the notification's
        // full-screen intent.
        app().sendBroadcast(new Intent(app(), ScheduleReceiver.class).putExtra("id", "7").putExtra("title", "Song"));
        idle();
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(PlayerService.class.getName(), start.getComponent().getClassName());
        assertEquals("7", start.getStringExtra("id"));
        assertEquals("Song", start.getStringExtra("title"));

        // Starts the service once, then reads the last foreground notification it posted.
        PlayerService service = Robolectric.buildService(PlayerService.class, start).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // fullScreenIntent is a PendingIntent; its shadow exposes the Intent it wraps.
        Intent player = shadowOf(notification.fullScreenIntent).getSavedIntent();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("7", player.getStringExtra("id"));
        assertEquals("Song", player.getStringExtra("title"));
    }

    private PlayerActivity ring(String id) {
        return Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("id", id)).setup().get();
    }

    private int volume() {
        return ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Test
    public void playerPlaysTheVideoAtTheStartVolumeCountsThePlayAndStops() {
        String work = alarm("Work", "06:30", "abc123", true);
        // Saved before the player is built, because onCreate sets the start volume.
        prefs().edit().putInt("SOUND_VOLUME", 3).putInt("STOP_VOLUME", 7).commit();
        PlayerActivity activity = ring(work);
        assertEquals("https://www.youtube.com/embed/abc123?autoplay=1",
                shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Song of Work", text(activity, R.id.music_title));
        assertEquals(3, volume());
        assertEquals(1, prefs().getInt("PLAY_COUNT", 0));

        activity.findViewById(R.id.stop).performClick();
        // Stop sets STOP_VOLUME, so the stream goes from 3 to 7.
        assertEquals(7, volume());
        assertEquals(PlayerService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Expects exactly one alarm with the snooze's request code -1, the same id and title, and a
     * trigger no later than millis from now.
     */
    private void assertSnoozedFor(String id, long millis) {
        assertEquals(1, alarms().size());
        ScheduledAlarm snooze = alarms().get(0);
        assertEquals(-1, requestCode(snooze));
        assertEquals(id, intentOf(snooze).getStringExtra("id"));
        assertEquals("Song of Work", intentOf(snooze).getStringExtra("title"));
        long in = snooze.getTriggerAtMs() - System.currentTimeMillis();
        // The snooze time drops seconds, so the trigger can fall up to a minute before millis; the
        // lower bound allows two.
        assertTrue(in > millis - 2 * MINUTE && in <= millis);
    }

    @Test
    public void snoozeSetsAOneTimeAlarmForTheSameAlarm() {
        String work = alarm("Work", "06:30", "abc123", true);
        PlayerActivity activity = ring(work);
        // SNOOZE_TIME is unset, so the 5-minute default applies.
        activity.findViewById(R.id.snooze).performClick();
        assertSnoozedFor(work, 5 * MINUTE);
        assertTrue(activity.isFinishing());

        activity = ring(work);
        activity.findViewById(R.id.snooze_choose).performClick();
        idle();
        // The third choice is 30 minutes; one alarm is still expected, the second snooze with the
        // same request code taking the first's place.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertSnoozedFor(work, 30 * MINUTE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alarmWithoutAVideoShowsNoVideoFragmentWhoseOkOpensTheAlarm() {
        // An empty video id takes the same path as a missing one.
        String nap = alarm("Nap", "13:00", "", true);
        PlayerActivity activity = ring(nap);
        AlertDialog noVideo = dialog(activity);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment") instanceof NoVideoFragment);
        press(noVideo, DialogInterface.BUTTON_POSITIVE);
        Intent open = lastStarted();
        assertEquals(ScheduleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(nap, open.getStringExtra("id"));
        // No play is counted when nothing plays.
        assertEquals(0, prefs().getInt("PLAY_COUNT", 0));
    }
}
