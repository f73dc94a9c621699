/*
 * Only sets the activity_map layout; choosing the place, the start position and the result are all
 * handled by the fragment in that layout.
 */
package com.belbeza.lucid.mobile.app.views.location;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.belbeza.mobile.ricedoctor_assam_en.R;

/** Hosts the map location picker (MapFragment); see location.PickLocationContract. */
public class MapActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
    }
}
