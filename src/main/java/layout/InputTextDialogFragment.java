package layout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import jp.selledex.alarmtube.R;

/**
 * Text input dialog. The caller must supply the EditText through setEditText before the dialog is
 * created; without it, as after the system recreates the fragment, the dialog is closed.
 */
public class InputTextDialogFragment extends DialogFragment {

    private EditText editText;
    private DialogInterface.OnClickListener okClickListener = null;
    private DialogInterface.OnClickListener cancelClickListener = null;

    String inputCharacters;
    String inputType;
    String dialogTitle;
    String TAG = "InputTextDialogFragment";

    /**
     * inputType and inputCharacters are decimal strings. They are parsed as an InputType bit mask
     * and as a maximum length, and a non-numeric value throws NumberFormatException.
     */
    public static InputTextDialogFragment newInstance(String inputCharacters, String inputType, String message) {

        InputTextDialogFragment f = new InputTextDialogFragment();

        Bundle args = new Bundle();

        args.putString("title", message);
        args.putString("input_type", inputType);
        args.putString("input_characters", inputCharacters);

        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (this.editText == null) {
            // Recreated by the system without the caller's input view and listeners: close it.
            setShowsDialog(false);
            dismiss();
        }
        inputCharacters = getArguments().getString("input_characters");
        inputType =  getArguments().getString("input_type");
        dialogTitle = getArguments().getString("title");

        if (this.inputType != null && this.editText != null) {
            this.editText.setInputType(Integer.parseInt(this.inputType));
        }
        if (this.inputCharacters != null && this.editText != null) {
            InputFilter[] filterArray = new InputFilter[1];
            // The length limit replaces any filters the EditText already has.
            filterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(this.inputCharacters));
            this.editText.setFilters(filterArray);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(this.dialogTitle)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(this.editText);
        // A null listener still shows the button and just dismisses the dialog when tapped.
        builder.setPositiveButton(R.string.ok, this.okClickListener)
                .setNegativeButton(R.string.cancel, this.cancelClickListener);

        return builder.create();
    }

    public void setOnOkClickListener(DialogInterface.OnClickListener listener) {
        this.okClickListener = listener;
    }

    public void setOnCancelClickListener(DialogInterface.OnClickListener listener) {
        this.cancelClickListener = listener;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }
}
