// Stand-in for camera-camera2's Camera2CameraControlImpl (CameraX is not served), for app/capture's library copy.
package androidx.camera.camera2.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.capture.SessionUpdateListener;

public class Camera2CameraControlImpl {

    public static class CameraControlSessionCallback {
        public final List<SessionUpdateListener> mResultListeners = new ArrayList<>();
    }

    public Executor mExecutor;
    public final CameraControlSessionCallback mSessionCallback = new CameraControlSessionCallback();
}
