package strictmode;

// Plain type for library-internal code copied into app/capture (no app caller).
public final class StrictChecks {

    public interface ViolationListener {
        void onViolation(PolicyViolation violation);
    }

    public static class CheckPolicy {
        public ViolationListener listener;
    }

    public static final StrictChecks INSTANCE = new StrictChecks();
}
