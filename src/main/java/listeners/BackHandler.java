package listeners;

// Callers also name this callbacks.BackPressHandler and common.BackPressListener. True when the
// fragment consumed Back.
public interface BackHandler {
  boolean onBackPressed();
}
