package com.belbeza.lucid.mobile.app.views.settings;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam_en.R;

import t2.c_2;

public class SettingsActivity_ViewBinding implements Unbinder {
    public SettingsActivity_ViewBinding(SettingsActivity activity, View view) {
        activity.mContainer = c_2.a(c_2.b(view, R.id.container, "field 'mContainer'"), R.id.container, "field 'mContainer'", ViewGroup.class);
        activity.mToolbar = c_2.a(c_2.b(view, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mRecyclerView = c_2.a(c_2.b(view, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }
}
