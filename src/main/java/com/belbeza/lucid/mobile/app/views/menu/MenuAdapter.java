/*
 * Turns a list of BaseMenuItem into RecyclerView rows and picks each row's layout from the item's
 * view type through LAYOUTS. Toggle rows get a ToggleViewHolder that also listens to its switch;
 * every other type gets a LinkViewHolder. Selections reach the MenuItemListener through
 * handleLinkClick with the row position and the item. The caller fills items and listener, and
 * changes to items need the caller's own notify call.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.menu.model.ActionMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.ButtonMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.HeaderMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.LinkMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.ToggleMenuItem;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.util.ArrayList;
import java.util.List;

import menu.MenuItemListener;
import ui.listeners.AdapterClickListener;
import ui.listeners.EntityClickListener;

/**
 * Rows of a MenuFragment, one layout per view type: 0 header, 1 action, 2 button, 3 toggle,
 * 4 link. A click on any row but a header reports the item to listener.
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Indexed by view type, so the order must match types 0 to 4; any other type throws
   * ArrayIndexOutOfBoundsException in onCreateViewHolder.
   */
  private static final int[] LAYOUTS = {R.layout.menu_header_row, R.layout.menu_action_row,
      R.layout.menu_button_row, R.layout.menu_toggle_row, R.layout.menu_link_row};

  public final LayoutInflater inflater;
  public final List<BaseMenuItem> items = new ArrayList<>();
  /**
   * listener may be null; clicks are then dropped, but a toggle still writes its new value into
   * its item.
   */
  public MenuItemListener listener;

  public MenuAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  /**
   * Static so that the click listeners and ToggleViewHolder can both call it with the adapter.
   * NO_POSITION occurs when a row is being removed or rebound, and such events are ignored.
   */
  public static void handleLinkClick(MenuAdapter adapter, int position) {
    if (adapter.listener != null && position != RecyclerView.NO_POSITION) {
      adapter.listener.onMenuItemSelected(position, adapter.items.get(position));
    }
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @Override public int getItemViewType(int position) {
    return items.get(position).getViewType();
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(LAYOUTS[viewType], parent, false);
    // Toggle rows get their own holder and listener. Headers get a LinkViewHolder but no click
    // listener, so tapping a header does nothing.
    if (viewType == 3) {
      ToggleViewHolder holder = new ToggleViewHolder(this, view);
      view.setOnClickListener(new EntityClickListener(holder, 3));
      return holder;
    }
    LinkViewHolder holder = new LinkViewHolder(this, view);
    if (viewType != 0) {
      view.setOnClickListener(new AdapterClickListener(holder, 4));
    }
    return holder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BaseMenuItem item = items.get(position);
    switch (item.getViewType()) {
      // Headers and buttons pass null and -1, which hides any hint and icon their layout may have.
      case 0:
        ((LinkViewHolder) holder).bind(((HeaderMenuItem) item).getTitle(), null, -1);
        break;
      case 1:
        ActionMenuItem action = (ActionMenuItem) item;
        ((LinkViewHolder) holder).bind(action.getTitle(), action.getHint(), action.getIconId());
        break;
      case 2:
        ((LinkViewHolder) holder).bind(((ButtonMenuItem) item).getText(), null, -1);
        break;
      case 3:
        ToggleMenuItem toggleItem = (ToggleMenuItem) item;
        ToggleViewHolder vh = (ToggleViewHolder) holder;
        vh.bind(toggleItem.getTitle(), toggleItem.getHint(), -1);
        // the listener is off while the stored value is shown, so binding reports nothing
        vh.toggle.setOnCheckedChangeListener(null);
        // For example, a recycled row showing on, rebound to an item whose value is false, flips
        // silently instead of reporting a change the user never made.
        vh.toggle.setChecked(toggleItem.isValue());
        vh.toggle.setOnCheckedChangeListener(vh);
        break;
      default:
        // Type 4, and any type not matched above, is read as a link; an item of another class
        // would fail this cast.
        LinkMenuItem link = (LinkMenuItem) item;
        ((LinkViewHolder) holder).bind(link.getTitle(), null, link.getIconId());
        break;
    }
  }

  /** A row with a title and, where its layout has them, a hint and an icon. */
  public static class LinkViewHolder extends RecyclerView.ViewHolder {
    /**
     * owner lets a static holder reach the adapter's items and listener.
     */
    public final MenuAdapter owner;
    public final TextView title;
    /**
     * hint and icon are null when the row's layout lacks those views, which is why bind checks
     * them.
     */
    public final TextView hint;
    public final ImageView icon;

    public LinkViewHolder(MenuAdapter owner, View view) {
      super(view);
      this.owner = owner;
      title = view.findViewById(R.id.title);
      hint = view.findViewById(R.id.hint);
      icon = view.findViewById(R.id.icon);
    }

    /**
     * A null or empty hintText hides the hint. An iconId of -1 hides the icon and leaves its
     * previous image unset, so resource -1 is never loaded.
     */
    public void bind(CharSequence text, String hintText, int iconId) {
      title.setText(text);
      if (hint != null) {
        hint.setText(hintText);
        hint.setVisibility(hintText == null || hintText.isEmpty() ? View.GONE : View.VISIBLE);
      }
      if (icon != null) {
        if (iconId != -1) {
          icon.setImageResource(iconId);
        }
        icon.setVisibility(iconId != -1 ? View.VISIBLE : View.GONE);
      }
    }
  }

  /** A toggle row: a change of the switch is copied into the item, then reported. */
  public static class ToggleViewHolder extends LinkViewHolder
      implements CompoundButton.OnCheckedChangeListener {
    public final CompoundButton toggle;

    public ToggleViewHolder(MenuAdapter owner, View view) {
      super(owner, view);
      toggle = view.findViewById(R.id.toggle);
    }

    @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // The position is read when the change happens, not captured at bind time, so a row that has
      // moved still updates the right item.
      int position = getBindingAdapterPosition();
      if (position != RecyclerView.NO_POSITION) {
        ((ToggleMenuItem) owner.items.get(position)).setValue(isChecked);
        handleLinkClick(owner, position);
      }
    }
  }
}
