package options;

import java.util.concurrent.Executor;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public class RequestOptionsControl {
    public Executor executor;
}
