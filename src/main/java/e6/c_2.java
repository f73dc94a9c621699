package e6;

// Plain type for a library copy in app/util/AppHelpers (no app caller): an okhttp factory argument.
public interface c_2 {
}
