package e;

import androidx.appcompat.app.ActionBar;

// Callers also name this androidx.appcompat.app.ActionBar. The obfuscated ActionBar setters of the
// first commit, handing on to the ActionBar.
public class a_2 {

  public final ActionBar a;

  public a_2(ActionBar actionBar) { a = actionBar; }

  public void m(boolean enabled) { a.setDisplayHomeAsUpEnabled(enabled); }
  public void o(boolean enabled) { a.setHomeButtonEnabled(enabled); }
  public void s(boolean enabled) { a.setDisplayShowHomeEnabled(enabled); }
  public void v(CharSequence title) { a.setTitle(title); }
}
