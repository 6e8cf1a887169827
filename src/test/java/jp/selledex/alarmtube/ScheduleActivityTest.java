/*
 * Robolectric tests of the alarm edit screen: the name, time and repeat dialogs, saving through
 * the bottom navigation's OK item, re-arming an alarm that is switched on, a name dialog the
 * system recreates, the sharing hint when no video is set, and when ReviewDialogFragment is shown.
 * Each screen is launched from an intent that carries either the new-alarm extras or an existing
 * alarm's id. Results are read back from the database, scheduled alarms, started intents and
 * preferences.
 */
package jp.selledex.alarmtube;

import static jp.selledex.alarmtube.TestData.alarm;
import static jp.selledex.alarmtube.TestData.alarms;
import static jp.selledex.alarmtube.TestData.app;
import static jp.selledex.alarmtube.TestData.db;
import static jp.selledex.alarmtube.TestData.dialog;
import static jp.selledex.alarmtube.TestData.idle;
import static jp.selledex.alarmtube.TestData.intentOf;
import static jp.selledex.alarmtube.TestData.lastStarted;
import static jp.selledex.alarmtube.TestData.prefs;
import static jp.selledex.alarmtube.TestData.press;
import static jp.selledex.alarmtube.TestData.requestCode;
import static jp.selledex.alarmtube.TestData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;

import layout.ReviewDialogFragment;
import layout.ShareDescriptionFragment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {
    /** The extras that the list's add button gives, with a video as a shared link leaves it. */
    private static Intent newAlarm(String videoId) {
        return new Intent().putExtra("title", "Morning song").putExtra("video_id", videoId)
                .putExtra("alarm_time", "07:00").putExtra("alarm_name", "Alarm name");
    }

    /**
     * Builds the activity through setup(), so onCreate, onStart and onResume have run before the
     * test acts.
     */
    private ScheduleActivity launch(Intent intent) {
        return Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
    }

    /**
     * Selecting the OK item in the bottom navigation triggers the save.
     */
    private void ok(ScheduleActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_ok);
    }

    @Test
    public void dialogsSetNameTimeAndDaysAndOkSavesANewAlarmWithItsCycles() {
        ScheduleActivity activity = launch(newAlarm("v1"));
        activity.findViewById(R.id.alarm_name).performClick();
        activity.dialogEditAlarmName.setText("Work");
        press(dialog(activity), DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.alarm_time).performClick();
        TimePickerDialog time = (TimePickerDialog) dialog(activity);
        // Sets 06:30 on the picker before OK, which is then stored as "06:30".
        time.updateTime(6, 30);
        press(time, DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.alarm_repeat).performClick();
        AlertDialog repeat = dialog(activity);
        // Items count from Sunday at 0, so 1 and 3 tick Monday and Wednesday.
        shadowOf(repeat).clickOnItem(1);
        shadowOf(repeat).clickOnItem(3);
        press(repeat, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Mon Wed", text(activity, R.id.alarm_repeat));

        ok(activity);
        List<AlarmInfo> saved = ScheduleTableOpenHelper.selectSchedule(db());
        assertEquals(1, saved.size());
        AlarmInfo alarm = saved.get(0);
        assertEquals("Work", alarm.getAlarmName());
        assertEquals("06:30", alarm.getAlarmTime());
        assertEquals("v1", alarm.getVideoId());
        assertEquals("Morning song", alarm.getTitle());
        // Day flags in Sunday-to-Saturday order: only Monday and Wednesday are "1".
        assertEquals("0" + "1" + "0" + "1" + "0" + "0" + "0", alarm.getSun() + alarm.getMon() + alarm.getTue()
                + alarm.getWed() + alarm.getThu() + alarm.getFri() + alarm.getSat());
        List<Cycle> cycles = ScheduleTableOpenHelper.selectWeekByScheduleId(db(), alarm.getId());
        assertEquals(2, cycles.size());
        // Cycles hold Calendar weekday numbers, one row per chosen day.
        assertEquals(Calendar.MONDAY, cycles.get(0).getWeek());
        assertEquals(Calendar.WEDNESDAY, cycles.get(1).getWeek());
        assertEquals(AlarmListActivity.class.getName(), lastStarted().getComponent().getClassName());
        // Saving this new alarm arms nothing; the list is started instead.
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void editingASwitchedOnAlarmReArmsIt() {
        String nap = alarm("Nap", "13:00", "v1", true);
        String oldCycle = ScheduleTableOpenHelper.selectCycleIdByScheduleId(db(), nap).get(0);
        // The old alarm is armed under the old cycle id first, so the test can see it replaced.
        Schedule.setScheduleOnce(app(), "13:00", nap, oldCycle, "Song of Nap");
        ScheduleActivity activity = launch(new Intent().putExtra("id", nap).putExtra("transition_source", "AlarmListFragment"));
        assertEquals("Song of Nap", text(activity, R.id.music_title));
        // Sets the time to 14:15 without going through the picker.
        activity.doPositiveClick(14, 15);

        ok(activity);
        String newCycle = ScheduleTableOpenHelper.selectCycleIdByScheduleId(db(), nap).get(0);
        // Saving recreates the cycle, so its id changes.
        assertFalse(newCycle.equals(oldCycle));
        assertEquals(1, alarms().size());
        // Only one alarm remains, under the new cycle id, so the old one was cancelled.
        assertEquals(newCycle, String.valueOf(requestCode(alarms().get(0))));
        assertEquals(nap, intentOf(alarms().get(0)).getStringExtra("id"));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms().get(0).getTriggerAtMs());
        // Compared as minutes after midnight: 14 × 60 + 15 = 855.
        assertEquals(14 * 60 + 15, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // Editing keeps the stored video id when the intent brings none.
        assertEquals("v1", ScheduleTableOpenHelper.selectScheduleById(db(), nap).getVideoId());
    }

    @Test
    public void nameDialogThatTheSystemRecreatesWithoutItsInputIsClosed() {
        // After the activity is recreated while the name dialog is open, no fragment may be left
        // under the dialog tag.
        ActivityController<ScheduleActivity> controller = Robolectric.buildActivity(ScheduleActivity.class, newAlarm("v1")).setup();
        controller.get().findViewById(R.id.alarm_name).performClick();
        idle();
        ScheduleActivity recreated = controller.recreate().get();
        idle();
        assertNull(recreated.getSupportFragmentManager().findFragmentByTag("dialog_fragment"));
    }

    @Test
    public void withoutAVideoOkExplainsSharingAndItsOkSearchesYouTube() {
        // An empty video id makes OK show ShareDescriptionFragment.
        ScheduleActivity activity = launch(newAlarm(""));
        ok(activity);
        AlertDialog share = dialog(activity);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment") instanceof ShareDescriptionFragment);
        press(share, DialogInterface.BUTTON_POSITIVE);
        Intent search = lastStarted();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        // The search is aimed at the YouTube app's package.
        assertEquals("com.google.android.youtube", search.getPackage());
        assertTrue(activity.isFinishing());
    }

    /**
     * Passes when date is within one minute of now plus the given days.
     */
    private static void assertDaysAhead(int days, long date) {
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_MONTH, days);
        assertTrue(Math.abs(expected.getTimeInMillis() - date) < 60000);
    }

    /**
     * Each call launches a fresh screen and checks whether ReviewDialogFragment appeared under the
     * dialog tag.
     */
    private boolean reviewAsked() {
        ScheduleActivity activity = launch(newAlarm("v1"));
        return activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment") instanceof ReviewDialogFragment;
    }

    @Test
    public void reviewIsAskedAfterMoreThanFifteenPlaysUntilOkAndLaterAndNoPostponeIt() {
        prefs().edit().putInt("PLAY_COUNT", 15).commit();
        // 15 plays is not enough and 16 is, so the count must exceed 15.
        assertFalse(reviewAsked());
        prefs().edit().putInt("PLAY_COUNT", 16).commit();
        assertTrue(reviewAsked());

        ScheduleActivity activity = launch(newAlarm("v1"));
        press(dialog(activity), DialogInterface.BUTTON_NEGATIVE);
        // The negative button stores a date six days ahead, and until then the prompt stays away.
        assertDaysAhead(6, prefs().getLong("REVIEW_NO_DATE", 0));
        assertFalse(reviewAsked());
        // Clearing the date lets the next launch show the prompt again.
        prefs().edit().putLong("REVIEW_NO_DATE", 0).commit();
        activity = launch(newAlarm("v1"));
        press(dialog(activity), DialogInterface.BUTTON_NEUTRAL);
        // The neutral button defers for three days.
        assertDaysAhead(3, prefs().getLong("REVIEW_LATER_DATE", 0));
        assertFalse(reviewAsked());

        // With REVIEW_OK set to 1 the prompt is not shown even with no dates pending.
        prefs().edit().putLong("REVIEW_LATER_DATE", 0).putInt("REVIEW_OK", 1).commit();
        assertFalse(reviewAsked());
    }
}
