package app.capture;

import java.util.LinkedHashSet;
import java.util.Set;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public class SessionRegistry {
    public final Object lock = new Object();
    public final Set<SessionController> pendingSessions = new LinkedHashSet<>();
    public final Set<SessionController> activeSessions = new LinkedHashSet<>();
}
