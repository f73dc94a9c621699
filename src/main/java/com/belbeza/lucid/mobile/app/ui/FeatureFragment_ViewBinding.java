/*
 * Fills the five view fields of FeatureFragment from an inflated view by resource id, using
 * ButterKnife's Utils helpers.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam_en.R;

import butterknife.internal.Utils;

public class FeatureFragment_ViewBinding implements Unbinder {
    /**
     * Each lookup needs the view to exist and to be of the stated class; a missing id or the wrong
     * type throws, and the quoted field name in the error message points to the failing field.
     */
    public FeatureFragment_ViewBinding(FeatureFragment featureFragment, View view) {
        featureFragment.mGalleryContainer = Utils.castView(Utils.findRequiredView(view, R.id.gallery_container, "field 'mGalleryContainer'"), R.id.gallery_container, "field 'mGalleryContainer'", ViewGroup.class);
        featureFragment.mTitleLayout = Utils.castView(Utils.findRequiredView(view, R.id.title_layout, "field 'mTitleLayout'"), R.id.title_layout, "field 'mTitleLayout'", ViewGroup.class);
        featureFragment.mName = Utils.castView(Utils.findRequiredView(view, R.id.name, "field 'mName'"), R.id.name, "field 'mName'", TextView.class);
        featureFragment.mWebViewLayout = Utils.castView(Utils.findRequiredView(view, R.id.web_view_layout, "field 'mWebViewLayout'"), R.id.web_view_layout, "field 'mWebViewLayout'", ViewGroup.class);
        featureFragment.mWebView = Utils.castView(Utils.findRequiredView(view, R.id.web_view, "field 'mWebView'"), R.id.web_view, "field 'mWebView'", WebView.class);
    }

    /**
     * Leaves the bound fields set; nothing is released here.
     */
    @Override
    public void unbind() {
    }
}
