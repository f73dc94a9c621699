// Stand-in for CameraX SurfaceRequest (CameraX is not served): a preview asks its viewfinder for a surface of this size.
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class SurfaceRequest {
    private final Size resolution;
    private final Camera camera;

    SurfaceRequest(Size resolution, Camera camera) {
        this.resolution = resolution;
        this.camera = camera;
    }

    public Size getResolution() {
        return resolution;
    }

    public Camera getCamera() {
        return camera;
    }

    // Nothing draws on the surface here: it is handed back at once.
    public void provideSurface(Surface surface, Executor executor, Consumer<Result> resultListener) {
        executor.execute(() -> resultListener.accept(new Result()));
    }

    public static final class Result {
        Result() {
        }
    }
}
