// Stand-in for camera-camera2's CameraDeviceCompat (CameraX is not served), for app/capture's library copy.
package androidx.camera.camera2.internal.compat;

import android.hardware.camera2.CameraDevice;

public final class CameraDeviceCompat {

    public static class StateCallbackExecutorWrapper {
        public CameraDevice.StateCallback mWrappedCallback;
    }
}
