package submit;

import android.view.View;
import android.widget.CompoundButton;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

/** The location switch shows the location row and starts listening for a fix, or hides and stops. */
public final class LocationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final PostFragment fragment;

    public LocationSwitchListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        fragment.binding.content.locationLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
        if (checked) {
            fragment.startLocationUpdates();
        } else {
            fragment.stopLocationUpdates();
        }
    }
}
