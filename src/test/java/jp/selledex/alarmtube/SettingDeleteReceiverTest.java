/*
 * Checks how SettingDeleteReceiver re-registers saved alarms after boot. Each switched-on alarm
 * gets one alarm clock per cycle row, switched-off alarms get none, and an action it does not
 * handle sets nothing. A shadow AlarmManager copies every setAlarmClock call into one static list,
 * which the tests read instead of TestData's per-context list.
 */
package jp.selledex.alarmtube;

import static jp.selledex.alarmtube.TestData.alarm;
import static jp.selledex.alarmtube.TestData.app;
import static jp.selledex.alarmtube.TestData.db;
import static jp.selledex.alarmtube.TestData.idle;
import static jp.selledex.alarmtube.TestData.intentOf;
import static jp.selledex.alarmtube.TestData.requestCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingDeleteReceiverTest.EveryAlarmManager.class)
public class SettingDeleteReceiverTest {
    /**
     * Robolectric keeps each context's AlarmManager apart, and the receiver asks a new
     * device-protected context's for each alarm: this keeps every alarm clock set, whichever
     * context's AlarmManager sets it.
     */
    @Implements(AlarmManager.class)
    public static class EveryAlarmManager extends ShadowAlarmManager {
        /**
         * Static, so the list outlives each test; forgetAlarms clears it before every test.
         */
        static final List<ScheduledAlarm> SET = new ArrayList<>();

        @Implementation
        @Override
        protected void setAlarmClock(AlarmManager.AlarmClockInfo info, PendingIntent operation) {
            super.setAlarmClock(info, operation);
            // RTC_WAKEUP is recorded because AlarmClockInfo carries only the trigger time and show
            // intent. The operation keeps the request code and intent that requestCode and
            // intentOf read.
            SET.add(new ScheduledAlarm(AlarmManager.RTC_WAKEUP, info.getTriggerTime(), operation, info.getShowIntent()));
        }
    }

    @Before
    public void forgetAlarms() {
        EveryAlarmManager.SET.clear();
    }

    /**
     * Hides TestData.alarms, so these tests see alarms set through any context.
     */
    private static List<ScheduledAlarm> alarms() {
        return EveryAlarmManager.SET;
    }
    @Test
    public void bootReRegistersSwitchedOnAlarmsOnePerCycle() {
        // "Work" is on for Monday and Wednesday, giving two cycles. "Nap" is on with no days,
        // giving one one-time cycle. "Off" is switched off and must set nothing, so three alarms
        // are expected.
        String work = alarm("Work", "06:30", "v1", true, false, true, false, true);
        String nap = alarm("Nap", "13:00", "v2", true);
        alarm("Off", "08:00", "v3", false, true);
        // Work's cycle ids come first, at indexes 0 and 1, and Nap's at index 2. The assertions
        // below find an alarm's owner by its position here.
        List<String> cycles = new ArrayList<>(ScheduleTableOpenHelper.selectCycleIdByScheduleId(db(), work));
        cycles.addAll(ScheduleTableOpenHelper.selectCycleIdByScheduleId(db(), nap));

        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(3, alarms().size());
        for (ScheduledAlarm alarm : alarms()) {
            // Each alarm's request code is its cycle id.
            int index = cycles.indexOf(String.valueOf(requestCode(alarm)));
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            assertEquals(index < 2 ? work : nap, intentOf(alarm).getStringExtra("id"));
            assertEquals(index < 2 ? 6 : 13, at.get(Calendar.HOUR_OF_DAY));
            if (index < 2) {
                // Index 0 is expected on Monday and index 1 on Wednesday, so Work's cycle ids come
                // back in weekday order.
                assertEquals(index == 0 ? Calendar.MONDAY : Calendar.WEDNESDAY, at.get(Calendar.DAY_OF_WEEK));
            }
        }
    }

    @Test
    public void anActionItDoesNotHandleDoesNothing() {
        alarm("Work", "06:30", "v1", true, true);
        // Called directly rather than broadcast, so only the receiver's own action check decides.
        // A switched-on alarm exists, yet nothing may be set.
        new SettingDeleteReceiver().onReceive(app(), new Intent(Intent.ACTION_DATE_CHANGED));
        assertTrue(alarms().isEmpty());
    }
}
