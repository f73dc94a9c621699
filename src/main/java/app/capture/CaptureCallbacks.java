package app.capture;

import android.hardware.camera2.CameraCaptureSession;

import callbacks.CameraCallback;
import callbacks.CombinedCameraCallback;

import java.util.List;

public final class CaptureCallbacks {
    public static void addCallback(CameraCallback callback, List<CameraCaptureSession.CaptureCallback> list) {
        // Combined callbacks are not handled here
        if (callback instanceof CombinedCameraCallback) {
            ((CombinedCameraCallback) callback).getClass();
            // throw null raises a NullPointerException, so any combined callback ends here with an
            // exception.
            throw null;
        }
        // A wrapped callback is unwrapped and its inner callback added as is, instead of being
        // adapted a second time.
        if (callback instanceof WrappedCallback) {
            list.add(((WrappedCallback) callback).callback);
        } else {
            list.add(new CallbackAdapter(callback));
        }
    }
}
