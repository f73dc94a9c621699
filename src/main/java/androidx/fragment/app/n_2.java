package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

// Callers also name this androidx.fragment.app.Fragment (role: androidx Fragment). The obfuscated
// Fragment API of the first commit: members handing on to Fragment, and hooks the real lifecycle calls.
public class n_2 extends Fragment {

  /** Arguments (mArguments), view (mView) and the inlined super-call flag (mCalled). */
  public Bundle m;
  public View O;
  public boolean M;

  public FragmentActivity c1() { return requireActivity(); }
  public Bundle d1() { return requireArguments(); }
  public Context e1() { return requireContext(); }
  public FragmentActivity W() { return getActivity(); }
  public void h1(Bundle args) { setArguments(args); m = args; }
  public FragmentManager l0() { return getParentFragmentManager(); }
  public FragmentManager c0() { return getChildFragmentManager(); }
  public Resources o0() { return getResources(); }
  public String p0(int id) { return getString(id); }
  public String q0(int id, Object... args) { return getString(id, args); }
  public void o1(Intent intent) { startActivity(intent); }
  public void p1(Intent intent, int requestCode) { startActivityForResult(intent, requestCode); }
  public void q1() { startPostponedEnterTransition(); }
  /** Raw types: the first commit passes R8-merged callbacks typed on Object. */
  @SuppressWarnings("unchecked")
  public ActivityResultLauncher a1(ActivityResultContract contract, ActivityResultCallback callback) {
    return registerForActivityResult(contract, callback);
  }

  // Obfuscated lifecycle hooks; the real methods below call them after the library's own work.
  public void D0(Bundle savedInstanceState) {}
  public View F0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return super.onCreateView(inflater, container, savedInstanceState); }
  public void V0(View view, Bundle savedInstanceState) {}
  public void z0(Bundle savedInstanceState) {}
  public void T0() {}
  public void R0() {}
  public void N0() {}
  public void H0() {}
  public void S0(Bundle outState) {}
  public void Q0(int requestCode, String[] permissions, int[] grantResults) {}
  public void A0(int requestCode, int resultCode, Intent data) {}

  @Override public void onAttach(Context context) { super.onAttach(context); m = getArguments(); }
  @Override public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); m = getArguments(); D0(savedInstanceState); }
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return F0(inflater, container, savedInstanceState); }
  @Override public void onViewCreated(View view, Bundle savedInstanceState) { super.onViewCreated(view, savedInstanceState); O = view; V0(view, savedInstanceState); }
  @Override public void onActivityCreated(Bundle savedInstanceState) { super.onActivityCreated(savedInstanceState); z0(savedInstanceState); }
  @Override public void onStart() { super.onStart(); T0(); }
  @Override public void onResume() { super.onResume(); R0(); }
  @Override public void onPause() { super.onPause(); N0(); }
  @Override public void onDestroyView() { super.onDestroyView(); H0(); O = null; }
  @Override public void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); S0(outState); }
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { super.onRequestPermissionsResult(requestCode, permissions, grantResults); Q0(requestCode, permissions, grantResults); }
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { super.onActivityResult(requestCode, resultCode, data); A0(requestCode, resultCode, data); }
}
