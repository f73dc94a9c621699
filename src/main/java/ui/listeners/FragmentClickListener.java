/*
 * Routes a click to one of five fragments chosen by kind. The constructor accepts only a Fragment,
 * and each branch casts it down to its specific class. Three branches delegate to the fragment's
 * onViewClicked, and the camera branch switches between front and back cameras. Any kind other
 * than 0 to 3 makes the map fragment's activity go back.
 */
package ui.listeners;

import android.view.View;

/**
 * Click listener shared by several fragments; {@code kind} selects which fragment handles the click.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * @param fragment the fragment that handles the click
     * @param kind     selects the branch for the fragment
     */
    public FragmentClickListener(androidx.fragment.app.Fragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:  // EntityFragment
            {
                final com.belbeza.lucid.mobile.app.ui.EntityFragment fragment = (com.belbeza.lucid.mobile.app.ui.EntityFragment) this.target;
                fragment.onViewClicked(v);
            }
            break;
            case 1:  // RemainingFragment
            {
                final com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment fragment = (com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment) this.target;
                fragment.onViewClicked(v);
            }
            break;
            case 2:  // CameraFragment
            {
                final com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment fragment = (com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment) this.target;
                // The flag is flipped before the rebinding call, so bindCameraUseCases sees the
                // new camera direction.
                fragment.cameraOptions.frontFacing = !fragment.cameraOptions.frontFacing;
                fragment.bindCameraUseCases();
            }
            break;
            case 3:  // ImageCropFragment
            {
                final com.belbeza.lucid.mobile.app.views.images.crop.ImageCropFragment fragment = (com.belbeza.lucid.mobile.app.views.images.crop.ImageCropFragment) this.target;
                fragment.onViewClicked(v);
            }
            break;
            default:  // MapFragment
            {
                final com.belbeza.lucid.mobile.app.views.location.fragments.MapFragment fragment = (com.belbeza.lucid.mobile.app.views.location.fragments.MapFragment) this.target;
                // The back press goes through the hosting activity, and requireActivity throws if
                // the fragment is detached.
                fragment.requireActivity().onBackPressed();
            }
            break;
        }
    }
}
