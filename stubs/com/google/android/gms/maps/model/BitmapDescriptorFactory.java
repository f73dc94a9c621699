// Stand-in for the Google Maps SDK class of the same name (Play services does not run under Robolectric).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;
    public static final float HUE_AZURE = 210.0f;

    public static BitmapDescriptor defaultMarker(float hue) { return new BitmapDescriptor(hue); }

    public static BitmapDescriptor defaultMarker() { return defaultMarker(HUE_RED); }
}
