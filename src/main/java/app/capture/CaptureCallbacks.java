package app.capture;

import android.hardware.camera2.CameraCaptureSession;

import callbacks.CameraCallback;
import callbacks.CombinedCameraCallback;

import java.util.List;

public final class CaptureCallbacks {
    public static void addCallback(CameraCallback callback, List<CameraCaptureSession.CaptureCallback> list) {
        // A combined callback adds each of its inner callbacks in turn.
        if (callback instanceof CombinedCameraCallback) {
            for (CameraCallback inner : ((CombinedCameraCallback) callback).callbacks) {
                addCallback(inner, list);
            }
            return;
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
