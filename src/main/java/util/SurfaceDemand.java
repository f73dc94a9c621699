package util;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

import surfaces.SurfaceCleanup;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public class SurfaceDemand {
    public Size resolution;

    public void provideSurface(Surface surface, Executor executor, SurfaceCleanup cleanup) {
        executor.execute(cleanup);
    }
}
