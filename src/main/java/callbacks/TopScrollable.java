package callbacks;

// Callers also name this callbacks.Scrollable. Scrolls the page back to its top.
public interface TopScrollable {
  void scrollToTop();
}
