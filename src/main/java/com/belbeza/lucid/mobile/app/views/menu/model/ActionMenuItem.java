/*
 * Menu entry of view type 1 that carries an action id plus an optional item id, icon id, title and
 * hint. It is Parcelable so that a list of these items can travel in fragment arguments.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order, after
 * the base class fields.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionMenuItem extends BaseMenuItem {

  private final int actionId;
  /**
   * -1 is the value when no item id was set; iconId uses the same marker.
   */
  private int itemId = -1;
  private int iconId = -1;
  private String title;
  private String hint;

  public ActionMenuItem(int actionId) {
    // view type of action items
    super(1);
    this.actionId = actionId;
  }

  public ActionMenuItem(int actionId, String title) {
    this(actionId);
    this.title = title;
  }

  public int getActionId() {
    return actionId;
  }

  public int getItemId() {
    return itemId;
  }

  public String getTitle() {
    return title;
  }

  public String getHint() {
    return hint;
  }

  public int getIconId() {
    return iconId;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Written as actionId, itemId, title, hint, iconId. The Parcel constructor reads them back in
   * exactly that order, so a new field has to be added at the same place in both.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(actionId);
    dest.writeInt(itemId);
    dest.writeString(title);
    dest.writeString(hint);
    dest.writeInt(iconId);
  }

  private ActionMenuItem(Parcel in) {
    super(in);
    actionId = in.readInt();
    itemId = in.readInt();
    title = in.readString();
    hint = in.readString();
    iconId = in.readInt();
  }

  /**
   * Parcel uses this to rebuild items, such as the list MenuFragment reads from its arguments.
   */
  public static final Parcelable.Creator<ActionMenuItem> CREATOR = new Parcelable.Creator<ActionMenuItem>() {
    @Override public ActionMenuItem createFromParcel(Parcel source) {
      return new ActionMenuItem(source);
    }

    @Override public ActionMenuItem[] newArray(int size) {
      return new ActionMenuItem[size];
    }
  };

  public void setItemId(int itemId) {
    this.itemId = itemId;
  }

  public void setIconId(int iconId) {
    this.iconId = iconId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

}
