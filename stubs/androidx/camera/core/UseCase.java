// Stand-in for CameraX UseCase (CameraX is not served): a use case knows the camera it is bound to.
package androidx.camera.core;

public abstract class UseCase {
    Camera camera;

    /** Called by the camera provider on bind (camera) and unbind (null). */
    public void onBind(Camera camera) {
        this.camera = camera;
    }
}
