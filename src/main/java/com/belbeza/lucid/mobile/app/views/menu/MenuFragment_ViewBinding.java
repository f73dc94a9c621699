/*
 * Sets MenuFragment's recyclerView from the inflated view by id and type; findRequiredViewAsType
 * fails when it is missing. unbind does nothing.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbeza.mobile.ricedoctor_assam_en.R;

public class MenuFragment_ViewBinding implements Unbinder {
  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field \'recyclerView\'", RecyclerView.class);
  }

  @Override public void unbind() { }
}
