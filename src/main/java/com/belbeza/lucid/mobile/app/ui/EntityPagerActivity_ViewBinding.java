/*
 * Fills the five view fields of EntityPagerActivity from a source view hierarchy, with one
 * required lookup per id, each cast to its field's type. unbind clears nothing, so the fields keep
 * their views.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import butterknife.internal.Utils;

public class EntityPagerActivity_ViewBinding implements Unbinder {
  /**
   * Each lookup names its field in the message, so a view missing from the layout or of the wrong
   * type is reported by field name.
   */
  public EntityPagerActivity_ViewBinding(EntityPagerActivity target, View source) {
    target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFab = Utils.castView(Utils.findRequiredView(source, R.id.fab, "field 'mFab'"), R.id.fab, "field 'mFab'", FloatingActionButton.class);
    target.mFooterView = Utils.castView(Utils.findRequiredView(source, R.id.footer_view, "field 'mFooterView'"), R.id.footer_view, "field 'mFooterView'", ViewGroup.class);
    target.mViewPager = Utils.castView(Utils.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mBannerView = Utils.castView(Utils.findRequiredView(source, R.id.banner_view, "field 'mBannerView'"), R.id.banner_view, "field 'mBannerView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
  }
}
