package app.capture;

import android.hardware.camera2.CameraCaptureSession;

import callbacks.CameraCallback;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public class WrappedCallback extends CameraCallback {
    public CameraCaptureSession.CaptureCallback callback;
}
