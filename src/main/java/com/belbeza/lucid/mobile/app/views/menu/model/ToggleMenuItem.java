/*
 * Menu entry of view type 3 for an on/off option: a fixed action id with a title, a hint and the
 * current value. SearchActivity builds these for its search options. In onMenuItemSelected it
 * casts any item of view type 3 to this class and reads back the action id and the value.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;

public class ToggleMenuItem extends BaseMenuItem {

  private final int actionId;
  private String title;
  private String hint;
  private boolean value;

  public ToggleMenuItem(int actionId) {
    // view type of toggle items
    super(3);
    this.actionId = actionId;
  }

  public int getActionId() {
    return actionId;
  }

  public String getTitle() {
    return title;
  }

  public String getHint() {
    return hint;
  }

  public boolean isValue() {
    return value;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Written as actionId, title, hint, value; the Parcel constructor repeats that order.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(actionId);
    dest.writeString(title);
    dest.writeString(hint);
    // The boolean is stored as 1 or 0; reading treats only 1 as true.
    dest.writeInt(value ? 1 : 0);
  }

  private ToggleMenuItem(Parcel in) {
    super(in);
    actionId = in.readInt();
    title = in.readString();
    hint = in.readString();
    value = in.readInt() == 1;
  }

  public static final Creator<ToggleMenuItem> CREATOR = new Creator<ToggleMenuItem>() {
    @Override public ToggleMenuItem createFromParcel(Parcel source) {
      return new ToggleMenuItem(source);
    }

    @Override public ToggleMenuItem[] newArray(int size) {
      return new ToggleMenuItem[size];
    }
  };

  public void setTitle(String title) {
    this.title = title;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  public void setValue(boolean value) {
    this.value = value;
  }

}
