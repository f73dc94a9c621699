/*
 * Routes a map tap to the host chosen by kind. Only kind 8 acts, reading the ViewFragment's
 * submission and handing a geo intent to ViewFinder; any other kind ignores the tap.
 */
package ui.listeners;

import android.content.Intent;
import android.net.Uri;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;
import com.belbeza.lucid.mobile.app.views.submissions.ui.view.ViewFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import views.ViewFinder;

/**
 * Map click listener shared by several hosts; {@code kind} selects which host handles the click.
 */
public final class MapClickListener implements GoogleMap.OnMapClickListener {
    public final Object target;
    public final int kind;

    public MapClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onMapClick(LatLng point) {
        switch (kind) {
            case 8:  // ViewFragment: opens the submission's location in a maps app
            {
                ViewFragment fragment = (ViewFragment) target;
                Submission submission = fragment.submission;
                // No submission or no location leaves the tap without effect; the tapped point
                // itself is never used.
                if (submission != null && submission.hasLocation()) {
                    // E.g. latitude 26.1 and longitude 91.7 give "geo:26.1,91.7?q=26.1,91.7", the
                    // pair written both as the geo point and as the q query.
                    String coordinates = submission.latitude + "," + submission.longitude;
                    // startExternalIntent returns false when no app handles the geo uri; that
                    // result is dropped, so the tap then does nothing visible.
                    ViewFinder.startExternalIntent(fragment.requireContext(),
                            new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + coordinates + "?q=" + coordinates)));
                }
            }
            break;
        }
    }
}
