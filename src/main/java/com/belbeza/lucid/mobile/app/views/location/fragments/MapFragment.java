/*
 * Inflates a layout holding a SupportMapFragment, attaches click listeners to its back and select
 * buttons, then asks for the map asynchronously. When the GoogleMap arrives it is stored in
 * mapHolder and the camera moves to the start point from the host activity's intent.
 */
package com.belbeza.lucid.mobile.app.views.location.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belbeza.mobile.ricedoctor_assam_en.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import app.ui.ClickHandler;
import ui.listeners.FragmentClickListener;

/**
 * Map location picker: the map opens at the activity's "_latLng" (if any); "select" returns the map
 * centre as "_latLng", back leaves without one.
 */
public class MapFragment extends Fragment {
    /**
     * mapHolder is null until the async callback has run, so any use of it before the map is ready
     * has no map to read.
     */
    public GoogleMap mapHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.back_button).setOnClickListener(new FragmentClickListener(this, 4));
        view.findViewById(R.id.select_button).setOnClickListener(new ClickHandler(this, 4));
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment)).getMapAsync(map -> {
            mapHolder = map;
            LatLng start = requireActivity().getIntent().getParcelableExtra("_latLng");
            // Without a start point the camera stays at the map's default view; with one it
            // centres there at zoom level 13.
            if (start != null) map.moveCamera(CameraUpdateFactory.newLatLngZoom(start, 13f));
        });
    }
}
