package submit;

import android.annotation.SuppressLint;
import android.location.Location;

import androidx.activity.result.ActivityResultCallback;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

import location.LocationHelper;

/** The post screen's image preview result (the grid is redrawn) and its location fixes. */
public final class PostFragmentCallback implements ActivityResultCallback, LocationHelper.Callback {
    public final PostFragment fragment;

    public PostFragmentCallback(PostFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onActivityResult(Object result) {
        fragment.imageGridAdapter.notifyDataSetChanged();
    }

    /** A device fix is taken unless a point picked on the map is in use. */
    @Override
    public void onLocation(Location location) {
        if (!fragment.useMapLocation) {
            fragment.lastLocation = location;
            fragment.updateLocationText();
        }
    }
}
