// Stand-in for the Google Maps SDK class of the same name (Play services does not run under Robolectric):
// keeps the markers, the camera and the click listener, and draws them on a plain view (MapSurface).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    final List<Marker> markers = new ArrayList<>();
    final UiSettings uiSettings = new UiSettings();
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    OnMapClickListener clickListener;
    Runnable onChange;

    public UiSettings getUiSettings() { return uiSettings; }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        changed();
        return marker;
    }

    public List<Marker> getMarkers() { return markers; }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        changed();
    }

    public CameraPosition getCameraPosition() { return camera; }

    public void setOnMapClickListener(OnMapClickListener listener) { clickListener = listener; }

    /** Degrees per pixel at the camera's zoom (256 px show the whole world at zoom 0). */
    double degreesPerPixel() { return 360.0 / (256.0 * Math.pow(2, camera.zoom)); }

    /** The point at (x, y) of a w × h view centred on the camera. */
    LatLng pointAt(float x, float y, int w, int h) {
        double d = degreesPerPixel();
        return new LatLng(camera.target.latitude - (y - h / 2f) * d, camera.target.longitude + (x - w / 2f) * d);
    }

    void changed() {
        if (onChange != null) onChange.run();
    }
}
