package submit;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

/** Emits a loaded bitmap (the start of the attach chain). */
public final class BitmapCallable implements Callable<Bitmap> {
    public final Bitmap bitmap;

    public BitmapCallable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap call() {
        return bitmap;
    }
}
