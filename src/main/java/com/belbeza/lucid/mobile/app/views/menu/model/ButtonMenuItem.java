/*
 * Menu entry of view type 2 holding a fixed action id, a fixed item id and a settable text. The
 * fields are written to a Parcel after the base class fields, so the item can be passed in a
 * Bundle.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ButtonMenuItem extends BaseMenuItem {

  private final int actionId;
  private final int itemId;
  private String text;

  public ButtonMenuItem(int actionId, int itemId) {
    // view type of button items
    super(2);
    this.actionId = actionId;
    this.itemId = itemId;
  }

  public int getActionId() {
    return actionId;
  }

  public int getItemId() {
    return itemId;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Written as actionId, itemId, text. The Parcel constructor must read them in the same order, or
   * values land in the wrong fields.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(actionId);
    dest.writeInt(itemId);
    dest.writeString(text);
  }

  private ButtonMenuItem(Parcel in) {
    super(in);
    actionId = in.readInt();
    itemId = in.readInt();
    text = in.readString();
  }

  /**
   * Parcel uses this to rebuild items when a Bundle holding them is read.
   */
  public static final Parcelable.Creator<ButtonMenuItem> CREATOR = new Parcelable.Creator<ButtonMenuItem>() {
    @Override public ButtonMenuItem createFromParcel(Parcel source) {
      return new ButtonMenuItem(source);
    }

    @Override public ButtonMenuItem[] newArray(int size) {
      return new ButtonMenuItem[size];
    }
  };

}
