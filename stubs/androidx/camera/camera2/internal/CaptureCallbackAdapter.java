// Stand-in for camera-camera2's CaptureCallbackAdapter (CameraX is not served), for app/capture's library copy.
package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraCaptureSession;

import androidx.camera.core.impl.CameraCaptureCallback;

public class CaptureCallbackAdapter extends CameraCaptureSession.CaptureCallback {
    public final CameraCaptureCallback mCameraCaptureCallback;

    public CaptureCallbackAdapter(CameraCaptureCallback cameraCaptureCallback) {
        this.mCameraCaptureCallback = cameraCaptureCallback;
    }
}
