// Stand-in for CameraX Preview (CameraX is not served): once bound, it asks its surface provider for a viewfinder surface.
package androidx.camera.core;

import android.util.Size;

public final class Preview extends UseCase {
    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    final Size resolution;
    private SurfaceProvider surfaceProvider;

    Preview(Size resolution) {
        this.resolution = resolution;
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
        surfaceProvider = provider;
        request();
    }

    @Override
    public void onBind(Camera camera) {
        super.onBind(camera);
        request();
    }

    private void request() {
        if (surfaceProvider != null && camera != null) {
            // The provider is called at once on the calling thread here, whereas CameraX hands the
            // request to it through the main-thread executor.
            surfaceProvider.onSurfaceRequested(new SurfaceRequest(resolution, camera));
        }
    }

    public static final class Builder {
        private int aspectRatio;
        private int rotation;

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Preview build() {
            return new Preview(ImageCapture.size(aspectRatio, rotation));
        }
    }
}
