/*
 * View holder for the camera capture screen: the preview surface, a header, and the back, shutter,
 * flash, flip-camera and gallery buttons inside a controls layout.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of fragment_image_capture_camera.
 */
public final class FragmentImageCaptureCameraBinding {
    /**
     * Private, unlike the other fields, so getRoot is the only way to reach it.
     */
    private final ConstraintLayout rootView;
    public final ImageButton backButton;
    public final ImageButton cameraButton;
    public final ConstraintLayout controlsLayout;
    public final ImageButton flashButton;
    public final ImageButton flipCameraButton;
    public final ImageButton galleryButton;
    public final FrameLayout headerLayout;
    /**
     * PhotoSavedCallback posts its main-thread hand-off through this view once a photo is written.
     */
    public final PreviewView previewView;

    public FragmentImageCaptureCameraBinding(ConstraintLayout rootView, ImageButton backButton,
            ImageButton cameraButton, ConstraintLayout controlsLayout, ImageButton flashButton,
            ImageButton flipCameraButton, ImageButton galleryButton, FrameLayout headerLayout,
            PreviewView previewView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.cameraButton = cameraButton;
        this.controlsLayout = controlsLayout;
        this.flashButton = flashButton;
        this.flipCameraButton = flipCameraButton;
        this.galleryButton = galleryButton;
        this.headerLayout = headerLayout;
        this.previewView = previewView;
    }

    /**
     * Hands out the root to callers, since the field itself is private.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
