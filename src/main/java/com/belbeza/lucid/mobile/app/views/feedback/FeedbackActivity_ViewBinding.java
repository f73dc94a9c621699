/*
 * Fills FeedbackActivity.mToolbar from R.id.toolbar in the given view, throwing if that view is
 * missing or is not a Toolbar; unbind leaves the field as it is.
 */
package com.belbeza.lucid.mobile.app.views.feedback;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam_en.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        target.mToolbar = Utils.castView(Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override public void unbind() { }
}
