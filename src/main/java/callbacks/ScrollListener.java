package callbacks;

// The host of an entity page follows its scrolling (EntityFragment reports it).
public interface ScrollListener {
  void onScrollChanged(int scrollX, int scrollY);
}
