package permissions;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

// Callers also name this androidx.core.app.ActivityCompat and w0.a_2.
public final class PermissionRequests {
  public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
    ActivityCompat.requestPermissions(activity, permissions, requestCode);
  }

  public static boolean shouldShowRationale(Activity activity, String permission) {
    return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
  }
}
