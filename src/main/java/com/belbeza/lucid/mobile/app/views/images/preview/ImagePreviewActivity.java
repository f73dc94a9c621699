/*
 * Builds one black, letterboxed ImageView in code, with no layout resource. Glide loads whatever
 * the launching intent's data Uri points at into that view.
 */
package com.belbeza.lucid.mobile.app.views.images.preview;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/** Shows the image at the intent's data Uri full screen (preview.ImagePreviewContract). */
public class ImagePreviewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(image);
        // Glide ties this request to the activity's lifecycle, so the load stops when the activity
        // is destroyed.
        Glide.with(this).load(getIntent().getData()).into(image);
    }
}
