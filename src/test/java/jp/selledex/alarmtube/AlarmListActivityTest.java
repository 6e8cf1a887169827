/*
 * Robolectric tests of the alarm list screen: rows built from alarms saved with TestData.alarm,
 * the on/off switch arming and cancelling AlarmManager entries, the long-press menu, row and
 * add-button navigation, the settings tab, the drawer and the options menu. Tests save alarms and
 * preferences before launch, then drive the views and check the database, preferences, scheduled
 * alarms and started intents. Because two tests change the default locale, restoreLocale puts back
 * the value captured when the test instance was made.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import layout.AlarmListFragment;
import layout.NoAppFragment;

@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityTest {
    /**
     * Captured per test, since JUnit builds a new instance for each test method.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private AlarmListActivity launch() {
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        lastStarted(); // the system settings that onCreate asks for
        return activity;
    }

    /**
     * idle() first lets the list bind its rows; a position with no bound holder returns null and
     * the chained itemView throws.
     */
    private View row(AlarmListActivity activity, int position) {
        idle();
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AlarmListFragment) {
                return ((RecyclerView) fragment.getView()).findViewHolderForAdapterPosition(position).itemView;
            }
        }
        throw new AssertionError("no alarm list");
    }

    private void switchRow(AlarmListActivity activity, int position) {
        ToggleButton toggle = row(activity, position).findViewById(R.id.toggle_button);
        // The toggle is set pressed, as during a real tap, before performClick.
        toggle.setPressed(true);
        toggle.performClick();
        idle();
    }

    /**
     * Weekday of the trigger time in the default time zone, as a Calendar constant such as
     * Calendar.MONDAY.
     */
    private int dayOf(ScheduledAlarm alarm) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.getTriggerAtMs());
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    @Test
    public void listShowsEachSavedAlarm() {
        // After the video id come the switch flag and then day flags from Sunday: here on, with
        // Monday and Wednesday.
        alarm("Work", "06:30", "v1", true, false, true, false, true);
        alarm("Nap", "13:00", "v2", false);
        AlarmListActivity activity = launch();

        View work = row(activity, 0);
        assertEquals("Work", text(work, R.id.alarm_name));
        assertEquals("06:30", text(work, R.id.alarm_time));
        assertEquals("Song of Work", text(work, R.id.music_title));
        // Each day in the list text is preceded by a space, hence the leading one; the edit screen
        // shows "Mon Wed" without it.
        assertEquals(" Mon Wed", text(work, R.id.alarm_repeat));
        assertTrue(((ToggleButton) work.findViewById(R.id.toggle_button)).isChecked());
        View nap = row(activity, 1);
        // An alarm with no days at all reads "No repeat".
        assertEquals("No repeat", text(nap, R.id.alarm_repeat));
        assertFalse(((ToggleButton) nap.findViewById(R.id.toggle_button)).isChecked());
    }

    @Test
    public void switchSetsOneAlarmClockPerDayOrOneForOnceAndOffCancelsThem() {
        // Both start switched off, so the switch clicks below are the only source of alarms.
        String work = alarm("Work", "06:30", "v1", false, false, true, false, true);
        String nap = alarm("Nap", "13:00", "v2", false);
        List<String> workCycles = ScheduleTableOpenHelper.selectCycleIdByScheduleId(db(), work);
        List<String> napCycles = ScheduleTableOpenHelper.selectCycleIdByScheduleId(db(), nap);
        AlarmListActivity activity = launch();

        switchRow(activity, 0);
        assertEquals(2, alarms().size());
        for (ScheduledAlarm alarm : alarms()) {
            assertEquals(work, intentOf(alarm).getStringExtra("id"));
            // The request code is the cycle id as a number; work's first cycle is Monday and its
            // second Wednesday.
            int day = workCycles.indexOf(String.valueOf(requestCode(alarm))) == 0 ? Calendar.MONDAY : Calendar.WEDNESDAY;
            assertEquals(day, dayOf(alarm));
        }
        switchRow(activity, 1);
        // A row with no days still arms one alarm, from its single cycle.
        assertEquals(3, alarms().size());

        switchRow(activity, 0);
        assertEquals(1, alarms().size());
        // Switching work off cancels its two alarms and leaves nap's, whose request code is nap's
        // only cycle id.
        assertEquals(napCycles.get(0), String.valueOf(requestCode(alarms().get(0))));
        assertEquals("0", ScheduleTableOpenHelper.selectScheduleById(db(), work).getAlarmFlag());
        assertEquals("1", ScheduleTableOpenHelper.selectScheduleById(db(), nap).getAlarmFlag());
    }

    /**
     * Menu items are 0 to rehearse, 1 to copy and 2 to delete, always on the first row.
     */
    private void longPress(AlarmListActivity activity, int item) {
        row(activity, 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void longPressRehearsesCopiesAndDeletes() {
        String work = alarm("Work", "06:30", "v1", false, false, true, false, true);
        AlarmListActivity activity = launch();
        // Switched on first so the delete step can show its alarms are cancelled.
        switchRow(activity, 0);

        longPress(activity, 0);
        Intent rehearsal = lastStarted();
        assertEquals(PlayerActivity.class.getName(), rehearsal.getComponent().getClassName());
        assertEquals(work, rehearsal.getStringExtra("id"));

        longPress(activity, 1);
        // Copying relaunches the list activity.
        assertEquals(AlarmListActivity.class.getName(), lastStarted().getComponent().getClassName());
        List<AlarmInfo> saved = ScheduleTableOpenHelper.selectSchedule(db());
        assertEquals(2, saved.size());
        AlarmInfo copy = saved.get(1);
        assertEquals("Work", copy.getAlarmName());
        assertEquals("1", copy.getMon());
        assertEquals("1", copy.getWed());
        // The copy gets two cycle rows of its own, one per chosen day.
        assertEquals(2, ScheduleTableOpenHelper.selectWeekByScheduleId(db(), copy.getId()).size());

        // Row 0 is still the original, so delete removes it, its cycles and the two alarms armed
        // above, leaving the copy.
        longPress(activity, 2);
        assertEquals(1, ScheduleTableOpenHelper.selectSchedule(db()).size());
        assertTrue(ScheduleTableOpenHelper.selectCycleIdByScheduleId(db(), work).isEmpty());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void rowOpensItsAlarmAndAddButtonANewOne() {
        String work = alarm("Work", "06:30", "v1", false, true);
        AlarmListActivity activity = launch();

        // A row click passes the alarm id, and ScheduleActivity built from that intent shows the
        // saved values.
        row(activity, 0).performClick();
        Intent open = lastStarted();
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, open).setup().get();
        assertEquals(work, open.getStringExtra("id"));
        assertEquals("Work", text(schedule, R.id.alarm_name));
        assertEquals("06:30", text(schedule, R.id.alarm_time));
        assertEquals("Sun", text(schedule, R.id.alarm_repeat));

        // The add button passes no id, so ScheduleActivity shows its defaults, and the list
        // finishes itself.
        activity.findViewById(R.id.fab).performClick();
        Intent add = lastStarted();
        schedule = Robolectric.buildActivity(ScheduleActivity.class, add).setup().get();
        assertEquals(null, add.getStringExtra("id"));
        assertEquals("Alarm name", text(schedule, R.id.alarm_name));
        assertEquals("07:00", text(schedule, R.id.alarm_time));
        assertEquals("No repeat", text(schedule, R.id.alarm_repeat));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsTabStoresSnoozeMinutesAsMillisecondsAndVolumesWhenReleased() {
        AlarmListActivity activity = launch();
        activity.findViewById(R.id.snooze_setting).performClick();
        // Minutes are typed; 10 is stored as 10 × 60000 = 600000 ms.
        activity.dialogEditSnoozeTime.setText("10");
        press(dialog(activity), DialogInterface.BUTTON_POSITIVE);
        assertEquals(600000, prefs().getInt("SNOOZE_TIME", -1));
        assertEquals("10", text(activity, R.id.snooze_setting));
        activity.findViewById(R.id.snooze_setting).performClick();
        // An empty entry is saved as 0 instead of being rejected.
        activity.dialogEditSnoozeTime.setText("");
        press(dialog(activity), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, prefs().getInt("SNOOZE_TIME", -1));

        SeekBar start = activity.findViewById(R.id.seekBarStart);
        SeekBar stop = activity.findViewById(R.id.seekBarStop);
        // setProgress alone saves nothing; the values are written only when tracking stops, as
        // checked just below.
        start.setProgress(4);
        stop.setProgress(9);
        assertFalse(prefs().contains("SOUND_VOLUME"));
        shadowOf(start).getOnSeekBarChangeListener().onStopTrackingTouch(start);
        shadowOf(stop).getOnSeekBarChangeListener().onStopTrackingTouch(stop);
        assertEquals(4, prefs().getInt("SOUND_VOLUME", -1));
        assertEquals(9, prefs().getInt("STOP_VOLUME", -1));
    }

    /**
     * Runs the item's selection as if it were tapped in the drawer.
     */
    private Intent drawer(AlarmListActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return lastStarted();
    }

    @Test
    public void drawerOpensHelpForTheLocaleAndSharesAndMails() {
        // A browser activity for https VIEW intents is registered so the help link can resolve;
        // the next test leaves it out.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, web);
        AlarmListActivity activity = launch();

        // Japanese gets the Japanese page, French gets the English page wrapped in a translate
        // link, and Swedish gets the English page directly.
        Locale.setDefault(Locale.JAPAN);
        assertEquals("https://www.help-pages.example/alarmtube/how_to_jp.html", drawer(activity, R.id.nav_how_to).getDataString());
        Locale.setDefault(Locale.FRANCE);
        assertEquals("https://translate.google.com/translate?sl=en&tl=fr&u=https://www.help-pages.example/alarmtube/how_to_en.html",
                drawer(activity, R.id.nav_how_to).getDataString());
        Locale.setDefault(new Locale("sv", "SE"));
        assertEquals("https://www.help-pages.example/alarmtube/how_to_en.html", drawer(activity, R.id.nav_how_to).getDataString());

        // Share sends text holding this app's store details link.
        Intent share = drawer(activity, R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=jp.selledex.alarmtube"));
        // Mail is a chooser wrapping a mailto intent whose body carries the app version.
        Intent mail = drawer(activity, R.id.nav_mail);
        Intent mailTo = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals("mailto:", mailTo.getDataString());
        assertTrue(mailTo.getStringExtra(Intent.EXTRA_TEXT).contains("APP VERSION:25.3"));
    }

    @Test
    public void withoutABrowserHelpShowsNoAppFragmentWhoseOkAsksForTheStore() {
        // No browser is registered here, so the drawer item cannot open its page and NoAppFragment
        // is shown instead.
        AlarmListActivity activity = launch();
        Locale.setDefault(Locale.US);
        drawer(activity, R.id.nav_keep_screen_on);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment") instanceof NoAppFragment);
        assertEquals("Please install browser", shadowOf(dialog(activity)).getMessage());
        press(dialog(activity), DialogInterface.BUTTON_POSITIVE);
        // OK on that dialog opens a market link to a browser's store page.
        assertEquals("market://details?id=com.android.chrome", lastStarted().getDataString());
    }

    @Test
    public void optionsMenuShowsTheVersion() {
        AlarmListActivity activity = launch();
        // The version menu item shows the version name in a toast.
        shadowOf(activity).clickMenuItem(R.id.action_version);
        assertEquals("Version:25.3", ShadowToast.getTextOfLatestToast());
    }
}
