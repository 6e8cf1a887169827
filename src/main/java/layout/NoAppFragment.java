package layout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import jp.selledex.alarmtube.R;

/**
 * Shown when no app can open a page: shows the "message" argument, and OK opens "app_uri", the
 * store page of an app that can.
 */
public class NoAppFragment extends DialogFragment {

    /**
     *
     * Dialogのインスタンス生成メソッド
     */
    public static NoAppFragment newInstance() {
        NoAppFragment dialog = new NoAppFragment();
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read into a final local so the OK listener, which runs after onCreateDialog returns, can
        // use it.
        final String appUri = getArguments().getString("app_uri");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.no_app)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUri)));
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        return builder.create();
    }
}
