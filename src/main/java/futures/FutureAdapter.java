package futures;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public final class FutureAdapter {

    public interface Resolver {
        Object attachCompleter(Completer completer);
    }

    public static final class Completer {
        public Object value;

        public void set(Object value) {
            this.value = value;
        }
    }
}
