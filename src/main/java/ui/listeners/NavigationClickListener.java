package ui.listeners;

import android.view.View;
import androidx.core.app.ActivityCompat;

import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;

/**
 * Click listener shared by several hosts; {@code kind} selects which host handles the click.
 */
public final class NavigationClickListener implements View.OnClickListener {
    /**
     * Each kind expects a target of the matching type; a mismatch throws ClassCastException at the
     * cast.
     */
    public final int kind;
    public final Object target;

    /**
     * @param target the host instance that handles the click
     * @param kind   selects the branch for the host
     */
    public NavigationClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:  // EntityPagerActivity
            {
                final com.belbeza.lucid.mobile.app.ui.EntityPagerActivity activity = (com.belbeza.lucid.mobile.app.ui.EntityPagerActivity) this.target;
                activity.onViewClicked(v);
            }
            break;
            case 1:  // SplashScreenActivity
            {
                final com.belbeza.lucid.mobile.app.ui.SplashScreenActivity activity = (com.belbeza.lucid.mobile.app.ui.SplashScreenActivity) this.target;
                // The timer is cancelled and skipped is set only when a timer exists.
                // startNextActivity runs either way.
                if (activity.splashTimer != null) {
                    activity.splashTimer.cancel();
                    activity.skipped = true;
                }
                activity.startNextActivity();
            }
            break;
            case 2:  // FeaturesAdapterNew
            {
                final com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew adapter = (com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew) this.target;
                FeaturesAdapterNew.handleViewClick(adapter, v);
            }
            break;
            case 3:  // SearchActivity
            {
                final com.belbeza.lucid.mobile.app.views.search.SearchActivity activity = (com.belbeza.lucid.mobile.app.views.search.SearchActivity) this.target;
                activity.onViewClicked(v);
            }
            break;
            case 4:  // ListFragment
            {
                final com.belbeza.lucid.mobile.app.views.submissions.ui.list.ListFragment fragment = (com.belbeza.lucid.mobile.app.views.submissions.ui.list.ListFragment) this.target;
                fragment.onViewClicked(v);
            }
            break;
            // Covers kind 5 and any value not matched above. The fine location permission and 2005
            // are passed to ActivityCompat.requestPermissions with the result of requireActivity().
            default:  // PostFragment
            {
                final com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment fragment = (com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment) this.target;
                ActivityCompat.requestPermissions(fragment.requireActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 2005);
            }
            break;
        }
    }
}
