// Stand-in for CameraX PreviewView (CameraX is not served; the camera is a device): the viewfinder shows the
// bound lens's frame, a plain colour per lens.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return request -> post(() -> setBackgroundColor(
                request.getCamera().getCameraInfo().getLensFacing() == CameraSelector.LENS_FACING_FRONT
                        ? Color.BLUE : Color.GREEN));
    }
}
