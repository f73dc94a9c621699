package location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/** Device location fixes for the post screen, passed to its callback. */
public class LocationHelper implements LocationListener {

    /** Receives each fix. */
    public interface Callback {
        void onLocation(Location location);
    }

    public final Context context;
    public boolean listening;
    public Callback callback;

    public LocationHelper(Context context) {
        this.context = context;
    }

    public LocationManager getLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Passes on the provider's last known fix, if it has one (the caller holds the permission). */
    @SuppressLint("MissingPermission")
    public void updateLastKnownLocation(String provider) {
        Location location = getLocationManager(context).getLastKnownLocation(provider);
        if (location != null) onLocationChanged(location);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (callback != null) callback.onLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {}
}
