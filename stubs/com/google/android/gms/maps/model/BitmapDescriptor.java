// Stand-in for the Google Maps SDK class of the same name (Play services does not run under Robolectric).
package com.google.android.gms.maps.model;

/** A marker image; here the hue of a default marker. */
public final class BitmapDescriptor {
    public final float hue;

    BitmapDescriptor(float hue) { this.hue = hue; }
}
