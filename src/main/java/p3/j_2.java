package p3;

// Plain type for a library copy in app/util/AppHelpers (no app caller): Glide LifecycleListener (onStart).
public interface j_2 {
    void c();
}
