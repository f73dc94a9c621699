/*
 * Routes a click to one of five hosts chosen by kind. The entity activity, search results adapter
 * and post fragment branches pass the view to a handler, and the features adapter goes through its
 * static helper. The camera branch advances the flash mode, keeping the stored option, the CameraX
 * flash setting and the on-screen icon in agreement.
 */
package ui.listeners;

import android.view.View;

import androidx.camera.core.ImageCapture;

import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.images.capture.model.CameraOptions;

/**
 * Click listener shared by several hosts; {@code kind} selects which host handles the click.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * @param target the host instance that handles the click
     * @param kind   selects the branch for the host
     */
    public ViewClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:  // EntityActivity
            {
                final com.belbeza.lucid.mobile.app.ui.EntityActivity activity = (com.belbeza.lucid.mobile.app.ui.EntityActivity) this.target;
                activity.onViewClicked(v);
            }
            break;
            case 1:  // FeaturesAdapterNew
            {
                final com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew adapter = (com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew) this.target;
                FeaturesAdapterNew.handleViewClick(adapter, v);
            }
            break;
            case 2:  // CameraFragment
            {
                final com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment fragment = (com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment) this.target;
                // Switching on a null enum throws NullPointerException, so cameraOptions.flash
                // must always hold a value.
                final CameraOptions.Flash flash = fragment.cameraOptions.flash;
                final CameraOptions.Flash newFlash;
                // cycles the flash mode: auto -> off -> on -> auto
                switch (flash) {
                    case AUTO:
                        newFlash = CameraOptions.Flash.OFF;
                        // The stored mode and the value passed to imageCapture.setFlashMode change together
                        // in every branch, so they stay in step.
                        fragment.imageCapture.setFlashMode(ImageCapture.FLASH_MODE_OFF);
                        break;
                    case OFF:
                        newFlash = CameraOptions.Flash.ON;
                        fragment.imageCapture.setFlashMode(ImageCapture.FLASH_MODE_ON);
                        break;
                    // Every value other than AUTO and OFF lands here and restarts the cycle at
                    // AUTO.
                    default:
                        newFlash = CameraOptions.Flash.AUTO;
                        fragment.imageCapture.setFlashMode(ImageCapture.FLASH_MODE_AUTO);
                        break;
                }
                // The field is written before updateFlashIcon, which is called last, so the icon
                // reflects the new mode.
                fragment.cameraOptions.flash = newFlash;
                fragment.updateFlashIcon();
            }
            break;
            case 3:  // SearchResultsAdapter
            {
                final com.belbeza.lucid.mobile.app.views.search.adapter.SearchResultsAdapter adapter = (com.belbeza.lucid.mobile.app.views.search.adapter.SearchResultsAdapter) this.target;
                // Without a listener the click is dropped.
                if (adapter.viewClickListener != null) {
                    adapter.viewClickListener.onViewClicked(v);
                }
            }
            break;
            // Covers kind 4 and any other value not matched above.
            default:  // PostFragment
            {
                final com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment fragment = (com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment) this.target;
                fragment.onViewClicked(v);
            }
            break;
        }
    }
}
