package p3;

// Plain type for a library copy in app/util/AppHelpers (no app caller): Glide Lifecycle (add/remove listener).
public interface i_2 {
    void d(j_2 listener);

    void e(j_2 listener);
}
