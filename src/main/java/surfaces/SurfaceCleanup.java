package surfaces;

import android.graphics.SurfaceTexture;
import android.view.Surface;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public class SurfaceCleanup implements Runnable {
    public final Surface surface;
    public final SurfaceTexture texture;

    public SurfaceCleanup(Surface surface, SurfaceTexture texture) {
        this.surface = surface;
        this.texture = texture;
    }

    @Override
    public void run() {
        surface.release();
        texture.release();
    }
}
