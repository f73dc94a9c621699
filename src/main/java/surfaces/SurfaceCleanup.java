package surfaces;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.core.util.Consumer;

// CameraX CameraUseCaseAdapter's release listener for its extra preview's surface (a library lambda, no
// type name of its own), for library-internal code copied into app/capture (no app caller).
public class SurfaceCleanup implements Consumer<SurfaceRequest.Result> {
    public final Surface surface;
    public final SurfaceTexture texture;

    public SurfaceCleanup(Surface surface, SurfaceTexture texture) {
        this.surface = surface;
        this.texture = texture;
    }

    @Override
    public void accept(SurfaceRequest.Result result) {
        surface.release();
        texture.release();
    }
}
