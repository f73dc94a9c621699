// Stand-in for the Google Maps SDK class of the same name (Play services does not run under Robolectric).
package com.google.android.gms.maps;

/** The map's switches; the stand-in map honours scroll gestures (tap to move). */
public final class UiSettings {
    boolean mapToolbarEnabled = true;
    boolean zoomControlsEnabled = true;
    boolean scrollGesturesEnabled = true;

    public void setMapToolbarEnabled(boolean enabled) { mapToolbarEnabled = enabled; }

    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }

    public void setScrollGesturesEnabled(boolean enabled) { scrollGesturesEnabled = enabled; }

    public boolean isMapToolbarEnabled() { return mapToolbarEnabled; }

    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }

    public boolean isScrollGesturesEnabled() { return scrollGesturesEnabled; }
}
