package navhelpers;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

// Callers also name this androidx.navigation.Navigation, nav.NavControllerLookup and b2.a0_2.
public final class NavLookup {
  /** The NavHostFragment held in viewId is found by id, so a start destination may navigate from
   *  its onCreate while the host's layout is still inflating; other hosts by their view. */
  public static NavController findNavController(Activity activity, int viewId) {
    Fragment host = activity instanceof FragmentActivity
            ? ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(viewId) : null;
    return host instanceof NavHostFragment ? ((NavHostFragment) host).getNavController()
            : Navigation.findNavController(activity, viewId);
  }
}
