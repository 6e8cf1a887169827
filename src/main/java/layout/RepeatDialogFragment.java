/*
 * Shows a multi-choice list of the seven weekdays, Sunday first, pre-ticked from a boolean array
 * passed in the fragment arguments, and reports the result to the hosting ScheduleActivity. The
 * array read in onCreateDialog goes straight to the dialog, which updates it in place as the user
 * ticks items. That is why the OK button can forward the edited flags. The other two buttons only
 * notify the activity. The host must be a ScheduleActivity, because every button casts
 * getActivity() to it.
 */
package layout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import jp.selledex.alarmtube.R;
import jp.selledex.alarmtube.ScheduleActivity;

public class RepeatDialogFragment extends DialogFragment {
    /**
     * Per-day flags, indexed 0 = Sunday through 6 = Saturday, in the same order as the items
     * array; filled from the arguments when the dialog is built.
     */
    boolean[] weekChecked;

    /**
     *
     * Dialogのインスタンス生成メソッド
     */
    public static RepeatDialogFragment newInstance(boolean[] weekChecked) {
        RepeatDialogFragment dialog = new RepeatDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than a field, so the flags survive the fragment being
        // recreated by the system.
        args.putBooleanArray("week_checked", weekChecked);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This same array instance is passed to setMultiChoiceItems below, so the empty click
        // listener needs no code: the toggled states land in this array and reach the OK handler.
        weekChecked = getArguments().getBooleanArray("week_checked");
        Resources resources = getResources();
        String[] items=new String[]{resources.getString(R.string.sun),
                resources.getString(R.string.mon),
                resources.getString(R.string.tue),
                resources.getString(R.string.wed),
                resources.getString(R.string.thu),
                resources.getString(R.string.fri),
                resources.getString(R.string.sat)};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Repeat settings")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMultiChoiceItems(items, weekChecked,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            }
                        })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fragment may already be detached when the click arrives; in that
                        // case the result is dropped.
                        if (getActivity() != null) {
                            ((ScheduleActivity) getActivity()).doRepeatPositiveClick(weekChecked);
                        }
                    }
                })
                .setNeutralButton(R.string.repeat, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() != null) {
                            ((ScheduleActivity) getActivity()).doRepeatNeutralClick();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() != null) {
                            ((ScheduleActivity) getActivity()).doRepeatNegativeClick();
                        }
                    }
                })
                .create();

        return builder.create();
    }
}
