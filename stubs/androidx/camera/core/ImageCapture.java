// Stand-in for CameraX ImageCapture (CameraX is not served; the camera is a device): takePicture encodes
// the bound lens's frame (a plain colour per lens) as a small JPEG into the output file.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;
    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;

    private final Size resolution;
    private int flashMode = FLASH_MODE_OFF;

    ImageCapture(Size resolution) {
        this.resolution = resolution;
    }

    /** Frame size for the aspect ratio (0 = 4:3, 1 = 16:9), portrait at rotations 0 and 2. */
    static Size size(int aspectRatio, int rotation) {
        // Sizes are fixed here, so 16:9 at rotation 1 gives 640x360, whereas CameraX picks a
        // resolution the bound camera supports.
        int shortSide = aspectRatio == 0 ? 480 : 360;
        return rotation % 2 == 0 ? new Size(shortSide, 640) : new Size(640, shortSide);
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        executor.execute(() -> {
            if (camera == null) {
                callback.onError(new ImageCaptureException("Not bound to a valid Camera", null));
                return;
            }
            Bitmap frame = Bitmap.createBitmap(resolution.getWidth(), resolution.getHeight(), Bitmap.Config.ARGB_8888);
            frame.eraseColor(camera.getCameraInfo().getLensFacing() == CameraSelector.LENS_FACING_FRONT ? Color.BLUE : Color.GREEN);
            // The metadata's reversedHorizontal flag is never read, so unlike in CameraX the saved
            // JPEG is not mirrored.
            try (OutputStream out = new FileOutputStream(options.file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                callback.onError(new ImageCaptureException("Cannot save capture result to specified location", e));
                return;
            }
            callback.onImageSaved(new OutputFileResults(Uri.fromFile(options.file)));
        });
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Metadata {
        private boolean reversedHorizontal;

        public boolean isReversedHorizontal() {
            return reversedHorizontal;
        }

        public void setReversedHorizontal(boolean reversedHorizontal) {
            this.reversedHorizontal = reversedHorizontal;
        }
    }

    public static final class OutputFileOptions {
        final File file;
        final Metadata metadata;

        OutputFileOptions(File file, Metadata metadata) {
            this.file = file;
            this.metadata = metadata;
        }

        public static final class Builder {
            private final File file;
            private Metadata metadata = new Metadata();

            public Builder(File file) {
                this.file = file;
            }

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file, metadata);
            }
        }
    }

    public static final class Builder {
        private int aspectRatio;
        private int rotation;

        public Builder setCaptureMode(int captureMode) {
            // The capture mode is dropped here, unlike CameraX, which keeps it on the built use
            // case.
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(size(aspectRatio, rotation));
        }
    }
}
