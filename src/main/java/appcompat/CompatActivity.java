package appcompat;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import e.a_2;

// Callers also name this androidx.appcompat.app.AppCompatActivity. The obfuscated AppCompatActivity
// API of the first commit, handing on to AppCompatActivity.
public class CompatActivity extends AppCompatActivity {

  /** The back dispatcher (mOnBackPressedDispatcher): b() runs the default Back. */
  public final BackDispatcher m = new BackDispatcher();

  public FragmentManager k0() { return getSupportFragmentManager(); }
  public a_2 o0() { return getSupportActionBar() == null ? null : new a_2(getSupportActionBar()); }
  public void r0(Toolbar toolbar) { setSupportActionBar(toolbar); }

  public class BackDispatcher {
    public void b() { getOnBackPressedDispatcher().onBackPressed(); }
  }
}
