package util;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public final class PreviewUseCase {

    public interface SurfaceSupplier {
        void attachSurface(SurfaceDemand request);
    }
}
