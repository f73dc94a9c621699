/*
 * Routes view clicks to one of several fragment types, chosen by an integer code that is fixed at
 * construction. The target is stored as Object and cast inside onClick, so the code must match the
 * fragment that was passed in, or the cast throws ClassCastException.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;
import android.view.View;

import androidx.fragment.app.Fragment;


import com.google.android.gms.maps.model.LatLng;
import com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment;
import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;
import com.belbeza.lucid.mobile.app.views.images.crop.ImageCropFragment;
import com.belbeza.lucid.mobile.app.views.location.fragments.MapFragment;
import com.google.android.gms.maps.GoogleMap;

public final class ClickHandler implements View.OnClickListener {

  public final int type;
  /**
   * Only the constructor sets this, and it always receives a Fragment.
   */
  public final Object target;

  public ClickHandler(Fragment fragment, int type) {
    this.type = type;
    target = fragment;
  }

  // The type selects which kind of fragment the target is and how the click is handled.
  @Override public final void onClick(View v) {
    switch (type) {
      case 0:
        // Code 0 forwards the clicked view to the sheet's listener if there is one, then dismisses
        // the sheet either way.
        final EntitySheet fragment = (EntitySheet)target;
        if (fragment.listener != null) {
          fragment.listener.onViewClicked(v);
        }
        fragment.dismiss();
        break;
      case 1:
         ((RemainingFragment)target).onViewClicked(v);
        break;
      case 2:
        ((CameraFragment)target).pickImageFromGallery();
        break;
      case 3:
         ((ImageCropFragment)target).onViewClicked(v);
        break;
      default:
        // Any code other than 0 to 3 treats the target as a map fragment.
        final MapFragment mapFragment = (MapFragment)target;
                if (mapFragment.mapHolder != null) {
                    Intent intent = new Intent();
                    GoogleMap mapHolder = mapFragment.mapHolder;
                    LatLng latLng = mapHolder.getCameraPosition().target;
                    intent.putExtra("_latLng", latLng);
                    // When a map exists, the coordinates at the camera centre are returned as the
                    // "_latLng" extra with RESULT_OK. The activity finishes even without a map,
                    // leaving its result unset.
                    mapFragment.requireActivity().setResult(Activity.RESULT_OK, intent);
                }
                  mapFragment.requireActivity().finish();
        break;
    }
  }
}
