/*
 * Turns the point from the map picker into the post fragment's current location, marks that
 * location as chosen on the map, and refreshes the location text.
 */
package callbacks;

import android.location.Location;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.maps.model.LatLng;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

/** The point picked on the map becomes the post's location (a cancelled pick changes nothing). */
public final class MapResultCallback implements ActivityResultCallback<LatLng> {
    public final PostFragment fragment;

    public MapResultCallback(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(LatLng point) {
        if (point == null) return;
        // The Location gets the provider name "map" and only latitude and longitude; every other
        // field keeps Location's default.
        Location location = new Location("map");
        location.setLatitude(point.latitude);
        location.setLongitude(point.longitude);
        // Both fields are set before updateLocationText runs, so the refresh sees the new point.
        fragment.lastLocation = location;
        fragment.useMapLocation = true;
        fragment.updateLocationText();
    }
}
