package jp.selledex.alarmtube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

/** Saved alarms, preferences and what the app asked of the system, for the tests. */
final class TestData {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's database, opened as its screens open it. */
    static SQLiteDatabase db() {
        // A new helper and handle every call; alarm() closes its own, other callers keep theirs
        // open.
        return new ScheduleTableOpenHelper(Alarmtube.getAppContext(app())).getWritableDatabase();
    }

    /** Saves an alarm as ScheduleActivity does (a local thumbnail, so nothing is fetched) and returns its id. */
    static String alarm(String name, String time, String videoId, boolean on, boolean... days) {
        SQLiteDatabase db = db();
        long id = ScheduleTableOpenHelper.insertSchedule(db, videoId, "file:///dev/null", "Song of " + name, name, time);
        boolean[] week = new boolean[7];
        // Missing trailing days stay false, so no days makes a one-time alarm. More than 7 days
        // throws ArrayIndexOutOfBoundsException.
        System.arraycopy(days, 0, week, 0, days.length);
        ScheduleTableOpenHelper.insertCycle(db, week, String.valueOf(id));
        // The switch is set only after the cycle rows exist.
        ScheduleTableOpenHelper.updateSchedule(db, String.valueOf(id), on);
        db.close();
        return String.valueOf(id);
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("ALARM_DATA", Context.MODE_PRIVATE);
    }

    static List<ScheduledAlarm> alarms() {
        // Only the application context's AlarmManager. Alarms set through other contexts are not
        // listed here.
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    static int requestCode(ScheduledAlarm alarm) {
        // The request code that the alarm's PendingIntent was made with.
        return shadowOf(alarm.operation).getRequestCode();
    }

    static Intent intentOf(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /** The last activity the app started, after running what the main looper holds. */
    static Intent lastStarted() {
        idle();
        Intent last = null;
        // This drains the started-activity queue, so a second call gives null unless something new
        // started.
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The dialog that a screen shows under the tag that the app's dialogs use. */
    static AlertDialog dialog(FragmentActivity activity) {
        idle();
        // Fails with a NullPointerException if no fragment carries that tag.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_fragment")).getDialog();
    }

    static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Runs the callbacks that the click posted before the test looks at the result.
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TestData() {
    }
}
