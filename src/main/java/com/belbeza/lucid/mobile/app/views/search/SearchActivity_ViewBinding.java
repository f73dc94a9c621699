/*
 * Binds five views of the search screen from source into SearchActivity's fields by id. Butter
 * Knife's required lookup checks that each view exists and has the expected type, and throws with
 * the field name in the message if not.
 */
package com.belbeza.lucid.mobile.app.views.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbeza.mobile.ricedoctor_assam_en.R;

public class SearchActivity_ViewBinding implements Unbinder {
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    target.mSearchToolbar = Utils.findRequiredViewAsType(source, R.id.search_toolbar, "field 'mSearchToolbar'", ViewGroup.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", SearchView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'mBackButton'", ImageButton.class);
    target.mOptionsButton = Utils.findRequiredViewAsType(source, R.id.options_button, "field 'mOptionsButton'", ImageButton.class);
  }

  /**
   * unbind does nothing, so the target's fields keep their views afterwards.
   */
  @Override public void unbind() { }
}
