package device;

import android.hardware.camera2.CameraDevice;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public final class DeviceCallbacks {

    public static class ForwardingStateCallback {
        public CameraDevice.StateCallback delegate;
    }
}
