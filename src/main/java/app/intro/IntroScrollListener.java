/*
 * Forwards each scroll change of the observed view tree to the activity's scroll handler, along
 * with the web view's current horizontal and vertical scroll offsets.
 */
package app.intro;

import android.view.ViewTreeObserver;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;

public final class IntroScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    // Fields

    public final IntroContentActivity activity;

    // Construction

    public IntroScrollListener(IntroContentActivity activity) {
        this.activity = activity;
    }

    // View Tree Observer On Scroll Changed Listener

    @Override
    public final void onScrollChanged() {
        // The callback carries no offsets, so they are read from the web view when the change
        // arrives.
        activity.scrollHandler.onScroll(activity.mWebView.getScrollX(), activity.mWebView.getScrollY());
    }
}
