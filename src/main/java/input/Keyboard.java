/*
 * Shows and hides the soft keyboard through the InputMethodManager of a view's context; every hide
 * form ends in hide(View).
 */
package input;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// Callers also name this ui.Keyboard. The soft keyboard.
public final class Keyboard {

  public static void hide(Activity activity) {
    View view = activity.getCurrentFocus();
    // With nothing focused, the decor view still supplies a window token.
    hide(view != null ? view : activity.getWindow().getDecorView());
  }

  public static void hide(View view) { manager(view).hideSoftInputFromWindow(view.getWindowToken(), 0); }

  public static void hideFromView(View view) { hide(view); }

  public static void show(View view) {
    // showSoftInput acts on the focused view, so focus comes first.
    view.requestFocus();
    manager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }

  static InputMethodManager manager(View view) {
    return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
  }
}
