package arch;

// Plain type for library-internal code copied into app/capture (CameraX camera2, no app caller).
public interface Converter {
    Object convert(Object input);
}
