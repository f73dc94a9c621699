/*
 * Turns the confirm dialog into a text prompt: the typed text becomes the value sent back with the
 * answer.
 */
package dialogs;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.io.Serializable;

/** Text-input dialog: arguments as ConfirmDialogFragment plus "_input_type", "_input_max_length"; the typed text is the result. */
public class InputDialog extends ConfirmDialogFragment {

  /**
   * Created in createBuilder; getResult reads it, so no result can be read before the dialog is
   * built.
   */
  public EditText input;

  @Override
  public AlertDialog.Builder createBuilder(Bundle args) {
    input = new EditText(requireContext());
    // The text class is always set, and "_input_type" only adds flags to it; when the argument is
    // absent it reads as 0, which leaves plain text.
    input.setInputType(InputType.TYPE_CLASS_TEXT | args.getInt("_input_type"));
    // With "_input_max_length" absent or 0 there is no length limit; a value of 20, for example,
    // caps input at 20 characters.
    if (args.getInt("_input_max_length") > 0) {
      input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(args.getInt("_input_max_length"))});
    }
    // Setting the message again replaces the parent's combined text, so "_message_2" is used as
    // the hint below instead of being appended.
    AlertDialog.Builder builder = super.createBuilder(args).setMessage(args.getString("_message"));
    input.setHint(args.getString("_message_2"));
    return builder.setView(input);
  }

  @Override
  public Serializable getResult() { return input.getText().toString(); }
}
