package com.belbeza.lucid.mobile.app.views.menu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the menu rows: the view type picks the row layout (0 header, 1 action, 2 button,
 * 3 toggle, 4 link). Subclasses write their own fields after this one.
 */
public abstract class BaseMenuItem implements Parcelable {

  private final int viewType;

  public BaseMenuItem(int viewType) {
    this.viewType = viewType;
  }

  public BaseMenuItem(Parcel in) {
    viewType = in.readInt();
  }

  public int getViewType() {
    return viewType;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(viewType);
  }
}
