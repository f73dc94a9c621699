package app.capture;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public class SessionController implements SessionHandle {

    public interface StateCallback {
        void notifyFailed(SessionHandle handle);
    }

    public final SessionRegistry registry = new SessionRegistry();
    public StateCallback stateCallback;
    public boolean finished;

    public void finishSession(SessionHandle handle) {
        finished = true;
    }
}
