package menu;

import androidx.fragment.app.Fragment;

import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;

/**
 * Passes a chosen row of a MenuFragment to its target fragment when that is a MenuCallback, else
 * to the host activity's callback, then closes the menu.
 */
public class MenuItemListener {

  public final MenuFragment fragment;

  public MenuItemListener(MenuFragment fragment) {
    this.fragment = fragment;
  }

  public void onMenuItemSelected(int position, BaseMenuItem item) {
    Fragment target = fragment.getTargetFragment();
    MenuCallback callback = target instanceof MenuCallback ? (MenuCallback) target : fragment.callback;
    if (callback != null) {
      callback.onMenuItemSelected(position, item);
    }
    if (fragment.isAdded()) {
      fragment.dismiss();
    }
  }
}
