// Stand-in for camera-camera2's CaptureCallbackContainer (CameraX is not served), for app/capture's library copy.
package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraCaptureSession;

import androidx.camera.core.impl.CameraCaptureCallback;

public class CaptureCallbackContainer extends CameraCaptureCallback {
    public CameraCaptureSession.CaptureCallback mCaptureCallback;
}
