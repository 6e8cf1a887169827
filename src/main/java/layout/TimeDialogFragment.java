/*
 * Shows a 24-hour time picker seeded with an hour and minute from the arguments, and hands the
 * chosen time to doPositiveClick on the hosting ScheduleActivity.
 */
package layout;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import jp.selledex.alarmtube.ScheduleActivity;

public class TimeDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    String TAG="TimeDialogFragment";
    private static final String KEY_HOUR = "hour";
    private static final String KEY_MINUTE = "minute";

    /**
     *
     * Dialogのインスタンス生成メソッド
     */
    public static TimeDialogFragment newInstance(int hour, int minute) {
        TimeDialogFragment dialog = new TimeDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_HOUR, hour);
        args.putInt(KEY_MINUTE, minute);

        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing keys read as 0, so a fragment built without newInstance opens at 00:00.
        int hour = args.getInt(KEY_HOUR);
        int minute = args.getInt(KEY_MINUTE);
        // The fragment itself is the listener, and the final true selects 24-hour mode regardless
        // of the device setting.
        return new TimePickerDialog(getActivity(), this, hour, minute, true);
    }

    /**
     * Called only when the user confirms; cancelling the picker calls nothing on the activity.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        ((ScheduleActivity) getActivity()).doPositiveClick(hour, minute);
    }
}
