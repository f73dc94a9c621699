// Stand-in for the Google Maps SDK interface of the same name (Play services does not run under Robolectric).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
