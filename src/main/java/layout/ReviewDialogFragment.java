/*
 * Asks the user to leave a review and offers OK, later and cancel. Whichever button is pressed is
 * forwarded to the matching doReview method on the hosting activity. It keeps no state and takes
 * no arguments, and the host must be a ScheduleActivity because each listener casts getActivity()
 * to it.
 */
package layout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import jp.selledex.alarmtube.R;
import jp.selledex.alarmtube.ScheduleActivity;

public class ReviewDialogFragment extends DialogFragment {

    /**
     *
     * Dialogのインスタンス生成メソッド
     */
    public static ReviewDialogFragment newInstance() {
        ReviewDialogFragment dialog = new ReviewDialogFragment();
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Title and message come from string resources, so the prompt follows the device language.
        builder.setTitle(R.string.please_review_title)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(R.string.please_review_message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // Each button dismisses the dialog after its callback runs; what OK, later and
                    // cancel mean is decided by the activity.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ScheduleActivity) getActivity()).doReviewPositiveClick();
                    }
                })
                .setNeutralButton(R.string.later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ScheduleActivity) getActivity()).doReviewNeutralClick();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ScheduleActivity) getActivity()).doReviewNegativeClick();
                    }
                })
                .create();

        return builder.create();
    }
}
