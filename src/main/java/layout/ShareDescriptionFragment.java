/*
 * Dialog with a fixed title and message; only OK acts, calling doSearchPositiveClick on its
 * hosting activity, which the tests show starting an ACTION_SEARCH intent for the YouTube app and
 * finishing.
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

/**
 * Tells how a video is attached (share its link from YouTube to this app); OK opens YouTube's
 * search through the hosting ScheduleActivity.
 */
public class ShareDescriptionFragment extends DialogFragment {

    /**
     *
     * Dialogのインスタンス生成メソッド
     */
    public static ShareDescriptionFragment newInstance() {
        ShareDescriptionFragment dialog = new ShareDescriptionFragment();
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(R.string.share_description)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // The cast means this dialog must be shown from a ScheduleActivity; any other
                    // host would fail with ClassCastException when OK is pressed.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ScheduleActivity) getActivity()).doSearchPositiveClick();
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        // Cancel has no listener and only dismisses.
        return builder.create();
    }
}
