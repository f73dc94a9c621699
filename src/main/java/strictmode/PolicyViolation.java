package strictmode;

// Plain type for library-internal code copied into app/capture (no app caller).
public class PolicyViolation extends RuntimeException {
}
