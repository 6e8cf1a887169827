/*
 * Shows a warning dialog asking the user to set up a video for an alarm. On OK it opens
 * ScheduleActivity for the alarm id read from the fragment's arguments and clears the current
 * task. The dialog is dismissed whenever the fragment pauses.
 */
package layout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import jp.selledex.alarmtube.ScheduleActivity;

public class NoVideoFragment extends DialogFragment {

    public static NoVideoFragment newInstance() {
        NoVideoFragment f = new NoVideoFragment();
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An absent id key yields an empty string.
        final  String id = getArguments().getString("id", "");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Warning")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage("Please set up a YouTube video")
                .setPositiveButton("OK",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(requireContext(), ScheduleActivity.class);
                        intent.putExtra("id",id);
                        intent.putExtra("transition_source", "NoVideoFragment");
                        // The schedule editor starts in a fresh task, tagged with this dialog as
                        // its transition source.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }).create();

        return builder.create();
    }
    @Override
    public void onPause() {
        super.onPause();

        dismiss();
    }
}
