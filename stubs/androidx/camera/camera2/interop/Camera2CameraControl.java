// Stand-in for camera-camera2's Camera2CameraControl (CameraX is not served), for app/capture's library copy.
package androidx.camera.camera2.interop;

import java.util.concurrent.Executor;

public class Camera2CameraControl {
    public Executor mExecutor;
}
