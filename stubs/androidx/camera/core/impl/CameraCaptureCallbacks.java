// Stand-in for CameraX CameraCaptureCallbacks (CameraX is not served), for app/capture's library copy.
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

public final class CameraCaptureCallbacks {

    public static final class ComboCameraCaptureCallback extends CameraCaptureCallback {
        public final List<CameraCaptureCallback> mCallbacks = new ArrayList<>();
    }
}
