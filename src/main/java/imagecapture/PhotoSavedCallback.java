package imagecapture;

import android.net.Uri;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import app.capture.DispatchTask;

import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;

import java.io.File;

import logging.AppLog;

/**
 * Called on the camera executor once a photo is written to file: the file is scanned into the media
 * store and handed to the fragment on the main thread.
 */
public final class PhotoSavedCallback implements ImageCapture.OnImageSavedCallback {

    public final CameraFragment fragment;
    public final File file;

    public PhotoSavedCallback(CameraFragment fragment, File file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
        Uri uri = Uri.fromFile(file);
        AppLog.debug("photo saved: %s", uri);
        fragment.scanMediaFile(uri);
        fragment.binding.previewView.post(new DispatchTask(this, uri, 3));
    }

    @Override
    public void onError(ImageCaptureException exception) {
        AppLog.error(exception, "photo capture failed: %s", file);
    }
}
