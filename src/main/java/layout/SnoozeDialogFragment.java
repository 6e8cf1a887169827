/*
 * Offers three fixed snooze lengths and passes the chosen length in milliseconds to doSnoozeClick
 * on the hosting PlayerActivity. It extends the platform android.app.DialogFragment rather than
 * the androidx one, so it has to be shown through the platform fragment manager.
 */
package layout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import jp.selledex.alarmtube.PlayerActivity;
import jp.selledex.alarmtube.R;

public class SnoozeDialogFragment extends DialogFragment {
    String TAG="SnoozeDialogFragment";
    /**
     *
     * Dialogのインスタンス生成メソッド
     */
    public static SnoozeDialogFragment newInstance() {
        SnoozeDialogFragment dialog = new SnoozeDialogFragment();
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fixed English labels rather than resources; their order must match the cases of the
        // switch below.
        CharSequence[] items = {"10 min", "15 min", "30 min"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.snooze_time))
                .setIcon(android.R.drawable.ic_menu_recent_history)
                .setItems(items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // スヌーズ時間（ミリ秒）
                                int snoozeTime = 0;
                                // Maps the tapped index to milliseconds: 10 × 60 × 1000 = 600000,
                                // 15 minutes = 900000, 30 minutes = 1800000; any other index
                                // leaves 0.
                                switch(which){
                                    case 0:
                                        snoozeTime = 600000;
                                        break;
                                    case 1:
                                        snoozeTime = 900000;
                                        break;
                                    case 2:
                                        snoozeTime = 1800000;
                                }
                                ((PlayerActivity) getActivity()).doSnoozeClick(snoozeTime);
                            }
                        })
                .create();
        return builder.create();
    }
}
