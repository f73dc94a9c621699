package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;

// Callers also name this androidx.fragment.app.DialogFragment. The obfuscated DialogFragment API of
// the first commit, handing on to DialogFragment.
public class m_2 extends DialogFragment {

  /** The arguments (mArguments): callers fill them after newInstance. */
  public Bundle m;

  public FragmentActivity c1() { return requireActivity(); }
  public Bundle d1() { return requireArguments(); }
  public Context e1() { return requireContext(); }
  public void h1(Bundle args) { setArguments(args); m = args; }
  public FragmentManager l0() { return getParentFragmentManager(); }
  public String p0(int id) { return getString(id); }
  public void w1(FragmentManager manager, String tag) { show(manager, tag); }
  public void r1() { dismiss(); }

  @Override public void onAttach(Context context) { super.onAttach(context); m = getArguments(); }
}
