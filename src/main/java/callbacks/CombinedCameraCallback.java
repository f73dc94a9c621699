package callbacks;

import java.util.ArrayList;
import java.util.List;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public class CombinedCameraCallback extends CameraCallback {
    public final List<CameraCallback> callbacks = new ArrayList<>();
}
