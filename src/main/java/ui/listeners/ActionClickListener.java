/*
 * Routes a view click to one of six hosts held as a plain Object. The int kind, fixed at
 * construction, picks the switch branch that casts target to the matching host type and then
 * either calls that host's handler or acts on its fields directly. Whoever creates the listener
 * must pair kind and target correctly, because a mismatched pair throws a ClassCastException on
 * the first click. Apart from the delegating branches, one branch starts a CameraX photo capture
 * and another collapses an expanded row in an ExpandableAdapter.
 */
package ui.listeners;

import android.os.Build;
import android.view.View;

import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;

import java.io.File;
import java.io.IOException;

import app.capture.ShutterFlashRunnable;

import imagecapture.PhotoSavedCallback;

import expandable.ExpandableAdapter;

import androidx.camera.core.ImageCapture;

import logging.AppLog;

/**
 * Click listener shared by several hosts; {@code kind} selects which host handles the click.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Read on every click. Values 0 to 4 pick a named branch, and every other value, negative ones
     * included, falls to the default branch.
     */
    public final int kind;
    public final Object target;

    /**
     * @param target the host instance that handles the click
     * @param kind   selects the branch for the host
     */
    public ActionClickListener(Object target, int kind) {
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
            case 1:  // FeaturesAdapterNew.HistoryViewHolder
            {
                final com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew.HistoryViewHolder
                    vh = (FeaturesAdapterNew.HistoryViewHolder) this.target;
                // The click is passed on as a click performed on vh.itemView.
                vh.itemView.performClick();
            }
            break;
            case 2:  // CameraFragment
            {
                final com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment fragment = (com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment) this.target;
                // the capture is skipped when no file can be created
                capture:
                {
                    final File photoFile;
                    try {
                        photoFile = fragment.createImageFile();
                    } catch (IOException e) {
                        // Logs the failure, then the labelled break jumps past takePicture
                        // straight to the flash step below.
                        AppLog.error(e, "createImageFile failed");
                        break capture;
                    }
                    final ImageCapture.Metadata
                        cfg = new ImageCapture.Metadata();
                    // Marks the saved image as horizontally reversed exactly when the front camera
                    // is selected.
                    cfg.setReversedHorizontal(fragment.cameraOptions.frontFacing);
                    final ImageCapture.OutputFileOptions opts =
                        new ImageCapture.OutputFileOptions.Builder(photoFile).setMetadata(cfg).build();
                    // The capture runs on cameraExecutor, and PhotoSavedCallback receives the
                    // fragment and the same File created above, so the saved result can be tied
                    // back to that path.
                    fragment.imageCapture.takePicture(opts, fragment.cameraExecutor, new PhotoSavedCallback(fragment, photoFile));
                }
                // This sits after the labelled block, so the delayed shutter flash is posted even
                // when file creation failed; below API 23 no flash is posted at all.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    fragment.binding.getRoot().postDelayed(new ShutterFlashRunnable(fragment, 5), 100);
                }
            }
            break;
            case 3:  // ImageCropFragment
            {
                final com.belbeza.lucid.mobile.app.views.images.crop.ImageCropFragment fragment = (com.belbeza.lucid.mobile.app.views.images.crop.ImageCropFragment) this.target;
                fragment.onViewClicked(v);
            }
            break;
            case 4:  // ExpandableAdapter
            {
                final ExpandableAdapter adapter = (ExpandableAdapter) this.target;
                final int pos = adapter.expandedPosition;
                // Only positions from 1 up to one less than the data count qualify; 0, -1 and
                // anything at or past the count leave the adapter untouched.
                final boolean hasMoreItems = pos > 0 && pos < adapter.getDataCount();
                if (hasMoreItems) {
                    final int idx = adapter.expandedPosition;
                    // Cleared to -1 before the calls below. For example, position 3 of 10 gives
                    // notifyItemChanged(2) and then g.d(3, 7).
                    adapter.expandedPosition = -1;
                    adapter.notifyItemChanged(idx - 1);
                    adapter.g.d(idx, adapter.getDataCount() - idx);
                }
            }
            break;
            default:  // SearchResultsAdapter
            {
                // Reached for kind 5 and any other unmatched value; when no viewClickListener is
                // set the click is simply dropped.
                final com.belbeza.lucid.mobile.app.views.search.adapter.SearchResultsAdapter adapter = (com.belbeza.lucid.mobile.app.views.search.adapter.SearchResultsAdapter) this.target;
                if (adapter.viewClickListener != null) {
                    adapter.viewClickListener.onViewClicked(v);
                }
            }
            break;
        }
    }
}
