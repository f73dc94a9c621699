/*
 * Lets a listener override only onSheetCollapsed or onSheetExpanded; onSheetChanged routes just
 * those two states and drops the offset.
 */
package callbacks;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import listeners.SheetCallback;

/**
 * Turns sheet state changes into onSheetCollapsed/onSheetExpanded; other states are ignored.
 */
public abstract class SheetListenerAdapter implements SheetCallback {

  @Override public void onSheetChanged(int state, int offset) {
    if (state == BottomSheetBehavior.STATE_COLLAPSED) {
      onSheetCollapsed();
    } else if (state == BottomSheetBehavior.STATE_EXPANDED) {
      onSheetExpanded();
    }
  }

  /**
   * onSheetChanged ignores the boolean results; the defaults do nothing.
   */
  public boolean onSheetCollapsed() {
    return false;
  }

  public boolean onSheetExpanded() {
    return false;
  }
}
