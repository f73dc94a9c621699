package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.io.Serializable;

import listeners.DialogListener;

// Callers also name this dialog.ConfirmDialog, dialogs.ConfirmDialog and e7.ConfirmDialog.
// Confirm/cancel dialog from its arguments; the answer goes to the host's onDialogResult.
public class ConfirmDialogFragment extends DialogFragment {

  public static ConfirmDialogFragment newInstance(int requestCode, String message) {
    ConfirmDialogFragment dialog = new ConfirmDialogFragment();
    Bundle args = new Bundle();
    args.putInt("_request_code", requestCode);
    args.putString("_message", message);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    String negative = requireArguments().getString("_negative_text", getString(R.string.button_cancel));
    return createBuilder(requireArguments())
        .setNegativeButton(negative, (d, which) -> report(Activity.RESULT_CANCELED)).create();
  }

  /** Title, message (and "_message_2" below it) and the positive button. */
  public AlertDialog.Builder createBuilder(Bundle args) {
    setCancelable(args.getBoolean("_cancelable", true));
    String message = args.getString("_message");
    String message2 = args.getString("_message_2");
    return new AlertDialog.Builder(requireContext())
        .setTitle(args.getString("_title"))
        .setMessage(message2 == null ? message : message + "\n\n" + message2)
        .setPositiveButton(args.getString("_positive_text", getString(R.string.button_ok)), (d, which) -> report(Activity.RESULT_OK));
  }

  /** What goes back with the answer: the "_data" argument. */
  public Serializable getResult() { return requireArguments().getSerializable("_data"); }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    report(Activity.RESULT_CANCELED);
  }

  /** Reports to the parent fragment if it listens, else to the activity. */
  public void report(int resultCode) {
    Object host = getParentFragment() instanceof DialogListener ? getParentFragment() : getActivity();
    if (host instanceof DialogListener) {
      ((DialogListener) host).onDialogResult(requireArguments().getInt("_request_code"), resultCode, getResult());
    }
  }
}
