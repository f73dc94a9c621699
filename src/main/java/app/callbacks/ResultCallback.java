package app.callbacks;

// Callers also name this callbacks.ResultCallback (implementing launchStartScreen). A task's
// outcome.
public interface ResultCallback {
  default void onResult(boolean success) { launchStartScreen(success); }

  default void launchStartScreen(boolean success) {}
}
