/*
 * Holds ImageCropFragment in the content view; the fragment reads this activity's intent and sets
 * its result.
 */
package com.belbeza.lucid.mobile.app.views.images.crop;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts ImageCropFragment for the image uri in the intent data (CropImageContract).
 */
public class ImageCropActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ImageCropFragment())
                    .commit();
        }
    }
}
