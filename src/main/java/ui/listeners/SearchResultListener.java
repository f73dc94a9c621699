/*
 * Receives WebView find-in-page results and hands them to one of two hosts picked by kind. Kind 0
 * forwards the active match and the total count to the entity fragment's content listener. Any
 * other kind updates the intro activity's search toolbar directly, showing a position label and
 * prev/next buttons only while a query is entered and matches exist.
 */
package ui.listeners;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belbeza.mobile.ricedoctor_assam_en.R;

import checks.InputChecks;

import timber.log.Timber;

/**
 * Find listener shared by several hosts; {@code kind} selects which host receives the search results.
 */
public final class SearchResultListener implements WebView.FindListener {
    public final int kind;
    public final Object target;

    /**
     * @param target the host instance that receives the search results
     * @param kind   selects the branch for the host
     */
    public SearchResultListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        switch (this.kind) {
            case 0:
            {
                final com.belbeza.lucid.mobile.app.ui.EntityFragment entityFragment = (com.belbeza.lucid.mobile.app.ui.EntityFragment) this.target;
                // With no content listener set, the results are dropped.
                if (entityFragment.contentListener != null) {
                    entityFragment.contentListener.onSearchResult(activeMatchOrdinal, numberOfMatches);
                }
            }
            break;
            default:
            {
                final com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity activity = (com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity) this.target;
                Timber.d("onSearchResult, offset: %d, count: %d", activeMatchOrdinal, numberOfMatches);

                if (InputChecks.hasText(activity.searchQuery)) {
                    final TextView posView = activity.mSearchToolbar.findViewById(R.id.position);
                    // activeMatchOrdinal is zero-based, so it is shown plus one. With 3 matches
                    // and ordinal 0 the label reads 1/3, and with no matches it reads 0/0.
                    final int matches = activeMatchOrdinal + 1;
                    posView.setText(String.format("%d/%d", numberOfMatches > 0 ? matches : 0, numberOfMatches));
                    posView.setVisibility(View.VISIBLE);
                    activity.mSearchToolbar.findViewById(R.id.prev_button).setVisibility(numberOfMatches > 0 ? View.VISIBLE : View.GONE);
                    activity.mSearchToolbar.findViewById(R.id.next_button).setVisibility(numberOfMatches > 0 ? View.VISIBLE : View.GONE);
                } else {
                    // An empty query hides the label and both buttons whatever counts arrive.
                    activity.mSearchToolbar.findViewById(R.id.position).setVisibility(View.GONE);
                    activity.mSearchToolbar.findViewById(R.id.prev_button).setVisibility(View.GONE);
                    activity.mSearchToolbar.findViewById(R.id.next_button).setVisibility(View.GONE);
                }
            }
            break;
        }
    }
}
