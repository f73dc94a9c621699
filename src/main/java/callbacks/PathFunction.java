package callbacks;

import android.graphics.Bitmap;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import io.reactivex.functions.Function;

/**
 * Rx function shared by several callers; {@code kind} selects what is done with the path.
 */
public final class PathFunction implements Function<Bitmap, GalleryImage> {
    public final String path;
    public final int kind;

    public PathFunction(String path, int kind) {
        this.path = path;
        this.kind = kind;
    }

    @Override
    public GalleryImage apply(Bitmap bitmap) throws Exception {
        switch (kind) {
            case 7:  // writes the bitmap to path as a JPEG; the image at path comes out
            {
                File file = new File(path);
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                GalleryImage image = new GalleryImage(path);
                image.setSize(file.length());
                return image;
            }
        }
        throw new IllegalStateException("kind " + kind);
    }
}
