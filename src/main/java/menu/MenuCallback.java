package menu;

import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;

// Callers also name this callbacks.ItemClickListener. The row chosen in a bottom menu.
public interface MenuCallback {
  void onMenuItemSelected(int position, BaseMenuItem item);
}
