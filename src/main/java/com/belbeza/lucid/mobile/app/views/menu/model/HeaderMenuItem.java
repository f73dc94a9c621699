/*
 * Menu entry of view type 0 that holds only a title; SearchActivity uses it as the heading of its
 * options sheet.
 */
package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class HeaderMenuItem extends BaseMenuItem {

  private final CharSequence title;

  public HeaderMenuItem(CharSequence title) {
    // view type of header items
    super(0);
    this.title = title;
  }

  public CharSequence getTitle() {
    return title;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // TextUtils writes the CharSequence together with its parcelable spans, and
    // CHAR_SEQUENCE_CREATOR in the constructor reads them back. writeString would keep only the
    // plain text.
    TextUtils.writeToParcel(title, dest, flags);
  }

  private HeaderMenuItem(Parcel in) {
    super(in);
    this.title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
  }

  public static final Parcelable.Creator<HeaderMenuItem> CREATOR = new Parcelable.Creator<HeaderMenuItem>() {
    @Override public HeaderMenuItem createFromParcel(Parcel source) {
      return new HeaderMenuItem(source);
    }

    @Override public HeaderMenuItem[] newArray(int size) {
      return new HeaderMenuItem[size];
    }
  };

}
