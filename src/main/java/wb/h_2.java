package wb;

// Plain type for a library copy in app/util/AppHelpers (no app caller): okio BufferedSource.
public interface h_2 {
}
