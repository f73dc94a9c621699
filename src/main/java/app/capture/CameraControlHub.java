package app.capture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public class CameraControlHub {

    public static class SessionCallback {
        public final List<SessionUpdateListener> listeners = new ArrayList<>();
    }

    public Executor executor;
    public final SessionCallback sessionCallback = new SessionCallback();
}
