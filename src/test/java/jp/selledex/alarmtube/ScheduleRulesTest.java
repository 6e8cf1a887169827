/*
 * Checks the scheduling rules the alarms depend on: how Schedule turns a time or a start date into
 * concrete dates, how setScheduleWeek turns chosen weekdays into AlarmManager alarms, and how
 * ScheduleTableOpenHelper stores and reads cycle rows. Alarms are read back from Robolectric's
 * shadow AlarmManager through TestData, and each trigger time is reduced to a weekday by dayOf
 * before comparing. Database tests write through the helper's static methods and then read back
 * through its select methods on the same open database.
 */
package jp.selledex.alarmtube;

import static jp.selledex.alarmtube.TestData.alarms;
import static jp.selledex.alarmtube.TestData.app;
import static jp.selledex.alarmtube.TestData.db;
import static jp.selledex.alarmtube.TestData.intentOf;
import static jp.selledex.alarmtube.TestData.requestCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The rules that the alarms rest on: Schedule's dates and ScheduleTableOpenHelper's cycle rows. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {
    /**
     * 86,400,000 ms. It is used to step one day forward and, as 7 * DAY = 604,800,000, as the
     * bound for "within a week".
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Returns the weekday of an instant in the default time zone, numbered as Calendar numbers it
     * (SUNDAY = 1 to SATURDAY = 7), which is how Schedule's dates are keyed.
     */
    private static int dayOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    @Test
    public void futureDayMovesATimeAlreadyPastToTomorrow() {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        Date tomorrow = new Date(System.currentTimeMillis() + DAY);
        // Today's 00:00 has always passed when the test runs, so the result must roll to
        // tomorrow's date. The expected text shows the format is date "yyyyMMdd", a space, then
        // "HH:mm:ss". 23:59 is taken as still ahead, so today's date is expected.
        assertEquals(day.format(tomorrow) + " 00:00:00", Schedule.getFutureDay(0, 0));
        assertEquals(day.format(new Date()) + " 23:59:00", Schedule.getFutureDay(23, 59));
    }

    @Test
    public void nextDateGivesOneDateForEachWeekdayWithinAWeek() {
        Date start = new Date();
        // Keyed by Calendar weekday constants, so dates.get(Calendar.MONDAY) is the next Monday.
        SparseArray<Date> dates = Schedule.getNextDate(start);
        assertEquals(7, dates.size());
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            long ahead = dates.get(day).getTime() - start.getTime();
            assertEquals(day, dayOf(dates.get(day).getTime()));
            // A gap of 0 is allowed, so a date never lies before start. A gap of 7 days or more
            // would mean a week was skipped.
            assertTrue(ahead >= 0 && ahead < 7 * DAY);
        }
    }

    @Test
    public void weekAlarmsPairTheNthChosenDayWithTheNthIdOrShareOneWithoutIds() {
        // Index 0 is Sunday, so true at 1 and 3 chooses Monday and Wednesday.
        boolean[] monWed = {false, true, false, true, false, false, false};
        // The first chosen day, Monday, is expected under request code 11 and Wednesday under 12.
        // Both alarms carry schedule id "5" as the "id" extra.
        Schedule.setScheduleWeek(app(), "06:30", "5", Arrays.asList("11", "12"), monWed, "Song");
        assertEquals(2, alarms().size());
        for (ScheduledAlarm alarm : alarms()) {
            assertEquals(requestCode(alarm) == 11 ? Calendar.MONDAY : Calendar.WEDNESDAY, dayOf(alarm.getTriggerAtMs()));
            assertEquals("5", intentOf(alarm).getStringExtra("id"));
        }

        // With no cycle ids, only one alarm is added (2 becomes 3). The alarm under request code
        // -2 is expected on Wednesday, the last chosen day.
        Schedule.setScheduleWeek(app(), "06:30", "6", Collections.emptyList(), monWed, "Song");
        assertEquals(3, alarms().size());
        for (ScheduledAlarm alarm : alarms()) {
            if (requestCode(alarm) == -2) {
                assertEquals(Calendar.WEDNESDAY, dayOf(alarm.getTriggerAtMs()));
            }
        }
    }

    @Test
    public void cycleRowsGroupByScheduleAndAOneTimeAlarmHasOneMinusOneRow() {
        SQLiteDatabase db = db();
        // An all-false week marks a one-time alarm. The test expects exactly one row, with week
        // -1, and the returned list holds that row's cycle id.
        List once = ScheduleTableOpenHelper.insertCycle(db, new boolean[7], "1");
        ScheduleTableOpenHelper.insertCycle(db, new boolean[]{true, false, false, false, false, false, true}, "2");
        // The single-weekday overload adds a Tuesday row beside schedule 1's -1 row.
        ScheduleTableOpenHelper.insertCycle(db, Calendar.TUESDAY, "1");

        assertEquals(1, once.size());
        assertEquals(-1, ScheduleTableOpenHelper.selectWeekByScheduleId(db, "1").get(0).getWeek());
        // Only the -1 rows count as one-time cycles. Schedule 2 has only weekday rows, and a null
        // schedule id matches nothing, so both give empty lists.
        assertEquals(Collections.singletonList(String.valueOf(once.get(0))), ScheduleTableOpenHelper.selectCycleIdAlarmOnceTime(db, "1"));
        assertTrue(ScheduleTableOpenHelper.selectCycleIdAlarmOnceTime(db, "2").isEmpty());
        assertTrue(ScheduleTableOpenHelper.selectCycleIdAlarmOnceTime(db, null).isEmpty());

        // Rows are merged into one Week per schedule id. Here the getters are concatenated as
        // text, Sunday first: schedule 1's -1 row adds no day and Tuesday sets the third digit.
        Map<String, Week> weeks = ScheduleTableOpenHelper.selectWeekMap(db);
        Week first = weeks.get("1");
        Week second = weeks.get("2");
        assertEquals("0010000", first.getSun() + first.getMon() + first.getTue() + first.getWed() + first.getThu() + first.getFri() + first.getSat());
        assertEquals("1000001", second.getSun() + second.getMon() + second.getTue() + second.getWed() + second.getThu() + second.getFri() + second.getSat());
    }
}
