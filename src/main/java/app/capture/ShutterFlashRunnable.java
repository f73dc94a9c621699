/*
 * A Runnable that gives a shutter flash: it paints the target CameraFragment's root view with a
 * white foreground and clears it 50 ms later. kind is stored, but every value takes the default
 * branch.
 */
package app.capture;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;

/**
 * kind picks the action: 5 flashes the CameraFragment's screen white for 50 ms as a shutter effect.
 */
public final class ShutterFlashRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public ShutterFlashRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                View root = ((CameraFragment) this.target).binding.getRoot();
                root.setForeground(new ColorDrawable(Color.WHITE));
                // The clearing is posted to the same view's queue, so it runs after the delay; a
                // null foreground removes the white.
                root.postDelayed(() -> root.setForeground(null), 50);
                return;
        }
    }
}
