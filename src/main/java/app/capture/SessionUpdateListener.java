package app.capture;

import futures.FutureAdapter;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public class SessionUpdateListener {
    public final long id;
    public final FutureAdapter.Completer completer;

    public SessionUpdateListener(long id, FutureAdapter.Completer completer) {
        this.id = id;
        this.completer = completer;
    }
}
