package dialogs;

import android.app.Dialog;
import android.os.Bundle;

// Callers also name this dialog.MessageDialog and errors.ErrorDialog. Message dialog with one
// button; OK or dismissing it reports the request code to the host.
public class MessageDialogFragment extends ConfirmDialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return createBuilder(requireArguments()).create();
  }
}
