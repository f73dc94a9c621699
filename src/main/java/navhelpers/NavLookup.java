package navhelpers;

import android.app.Activity;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

// Callers also name this androidx.navigation.Navigation, nav.NavControllerLookup and b2.a0_2.
public final class NavLookup {
  public static NavController findNavController(Activity activity, int viewId) { return Navigation.findNavController(activity, viewId); }
}
