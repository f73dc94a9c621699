package location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.belbeza.lucid.mobile.app.views.location.MapActivity;
import com.google.android.gms.maps.model.LatLng;

/** Opens the map picker at a point (or none); gives back the picked point, or null when cancelled. */
public class PickLocationContract extends ActivityResultContract<LatLng, LatLng> {
    @Override
    public Intent createIntent(Context context, LatLng input) {
        return new Intent(context, MapActivity.class).putExtra("_latLng", input);
    }

    @Override
    public LatLng parseResult(int resultCode, Intent intent) {
        return resultCode == Activity.RESULT_OK && intent != null ? intent.getParcelableExtra("_latLng") : null;
    }
}
