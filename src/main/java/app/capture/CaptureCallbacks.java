/*
 * Flattens a CameraX capture callback into a list of camera2 session capture callbacks, recursing
 * through combined callbacks so nested ones are added depth-first in their stored order.
 */
package app.capture;

import android.hardware.camera2.CameraCaptureSession;

import androidx.camera.camera2.internal.CaptureCallbackAdapter;
import androidx.camera.camera2.internal.CaptureCallbackContainer;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraCaptureCallbacks;

import java.util.List;

public final class CaptureCallbacks {
    public static void addCallback(CameraCaptureCallback callback, List<CameraCaptureSession.CaptureCallback> list) {
        // A combined callback adds each of its inner callbacks in turn.
        if (callback instanceof CameraCaptureCallbacks.ComboCameraCaptureCallback) {
            for (CameraCaptureCallback inner : ((CameraCaptureCallbacks.ComboCameraCaptureCallback) callback).mCallbacks) {
                addCallback(inner, list);
            }
            return;
        }
        if (callback instanceof CaptureCallbackContainer) {
            // A container already wraps a camera2 callback, so that callback is added as is rather
            // than adapted again.
            list.add(((CaptureCallbackContainer) callback).mCaptureCallback);
        } else {
            list.add(new CaptureCallbackAdapter(callback));
        }
    }
}
