/*
 * Fills the seven @BindView fields of EntityFragment from an inflated view, pairing each layout id
 * with its field and expected view class.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam_en.R;

public class EntityFragment_ViewBinding implements Unbinder {
  public EntityFragment_ViewBinding(EntityFragment target, View source) {
    // findRequiredView fails when the id is missing from the layout, and castView fails when the
    // view is not the declared class, so the layout and these fields must change together.
    target.mScrollView = Utils.castView(Utils.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mGalleryContainer = Utils.castView(Utils.findRequiredView(source, R.id.gallery_container, "field 'mGalleryContainer'"), R.id.gallery_container, "field 'mGalleryContainer'", ViewGroup.class);
    target.mTitleLayout = Utils.castView(Utils.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'"), R.id.title_layout, "field 'mTitleLayout'", ViewGroup.class);
    target.mName = Utils.castView(Utils.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'", TextView.class);
    target.mOtherName = Utils.castView(Utils.findRequiredView(source, R.id.other_name, "field 'mOtherName'"), R.id.other_name, "field 'mOtherName'", TextView.class);
    target.mDiscardedLayout = Utils.castView(Utils.findRequiredView(source, R.id.discarded_layout, "field 'mDiscardedLayout'"), R.id.discarded_layout, "field 'mDiscardedLayout'", ViewGroup.class);
    target.mWebView = Utils.castView(Utils.findRequiredView(source, R.id.web_view, "field 'mWebView'"), R.id.web_view, "field 'mWebView'", WebView.class);
  }

  /**
   * Leaves every field holding its view, so the references remain until the fragment replaces or
   * drops them.
   */
  @Override
  public void unbind() {
  }
}
