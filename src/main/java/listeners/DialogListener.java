package listeners;

import java.io.Serializable;

// Callers also name this common.DialogResultListener, listener.DialogResultListener and
// u6.ItemClickListener. The answer of a dialog, by request code.
public interface DialogListener {
  void onDialogResult(int requestCode, int resultCode, Serializable data);
}
