/*
 * Menu entry of view type 4 holding a fixed link id, a title and an icon id. These are written to
 * a Parcel after the base class fields, so the item can be sent inside a Bundle.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class LinkMenuItem extends BaseMenuItem {

  private final int linkId;
  private String title;
  /**
   * -1 is the value when setIconId was never called.
   */
  private int iconId = -1;

  public LinkMenuItem(int linkId) {
    // view type of link items
    super(4);
    this.linkId = linkId;
  }

  public int getLinkId() {
    return linkId;
  }

  public String getTitle() {
    return title;
  }

  public int getIconId() {
    return iconId;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Written as linkId, title, iconId, which must match the read order in the Parcel constructor
   * below.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeInt(linkId);
    dest.writeString(title);
    dest.writeInt(iconId);
  }

  private LinkMenuItem(Parcel in) {
    super(in);
    linkId = in.readInt();
    title = in.readString();
    iconId = in.readInt();
  }

  public static final Parcelable.Creator<LinkMenuItem> CREATOR = new Parcelable.Creator<LinkMenuItem>() {
    @Override public LinkMenuItem createFromParcel(Parcel source) {
      return new LinkMenuItem(source);
    }

    @Override public LinkMenuItem[] newArray(int size) {
      return new LinkMenuItem[size];
    }
  };

  public void setTitle(String title) {
    this.title = title;
  }

  public void setIconId(int iconId) {
    this.iconId = iconId;
  }

}
