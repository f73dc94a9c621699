// Stand-in for CameraX CameraInfo (CameraX is not served): what the device says about a lens.
package androidx.camera.core;

public interface CameraInfo {
    boolean hasFlashUnit();

    int getLensFacing();
}
