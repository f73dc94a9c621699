package callbacks;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public class CameraCallback {
}
