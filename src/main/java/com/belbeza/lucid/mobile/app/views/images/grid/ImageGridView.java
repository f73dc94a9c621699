package com.belbeza.lucid.mobile.app.views.images.grid;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** The grid of a submission's images (a RecyclerView given a grid layout and an ImageGridAdapter). */
public class ImageGridView extends RecyclerView {
    public ImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
