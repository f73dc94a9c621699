// Stand-in for CameraX Camera (CameraX is not served): a bound camera and its info.
package androidx.camera.core;

public interface Camera {
    CameraInfo getCameraInfo();
}
