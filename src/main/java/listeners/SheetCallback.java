package listeners;

// State changes of a bottom sheet (BottomSheetBehavior states) and its offset.
public interface SheetCallback {
  void onSheetChanged(int state, int offset);
}
