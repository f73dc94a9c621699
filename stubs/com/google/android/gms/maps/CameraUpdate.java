// Stand-in for the Google Maps SDK class of the same name (Play services does not run under Robolectric).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move: the new centre, and the new zoom or null to keep it. */
public final class CameraUpdate {
    final com.google.android.gms.maps.model.LatLng target;
    final Float zoom;

    CameraUpdate(com.google.android.gms.maps.model.LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition from) {
        return new CameraPosition(target, zoom != null ? zoom : from.zoom);
    }
}
