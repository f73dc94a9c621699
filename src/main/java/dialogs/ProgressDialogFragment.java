/*
 * Dialog that shows a message with a spinning progress bar and cannot be cancelled by the user.
 */
package dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** Progress dialog with the "_message" argument; it stays until dismissed (BaseFragment.showProgressDialog). */
public class ProgressDialogFragment extends DialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Back presses and outside taps do nothing, so only code can close it.
    setCancelable(false);
    // requireArguments throws if no arguments were set; a missing "_message" just leaves the
    // message empty.
    return new AlertDialog.Builder(requireContext())
        .setMessage(requireArguments().getString("_message"))
        .setView(new ProgressBar(requireContext())).create();
  }
}
