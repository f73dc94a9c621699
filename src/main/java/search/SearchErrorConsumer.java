/*
 * Handles Rx errors for one of several hosts: kind picks the branch and target must be of that
 * branch's host type.
 */
package search;

import io.reactivex.functions.Consumer;

import logging.AppLog;

/**
 * Rx error consumer; {@code kind} selects which host handles the error.
 */
public final class SearchErrorConsumer implements Consumer {

    public final int kind;

    public final Object target;

    public SearchErrorConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 5:  // SearchPresenter: reports a failed search
            {
                // Kind 5 needs a SearchPresenter whose view is a SearchView; the spinner is hidden
                // before the message shows, and that message may be null.
                Throwable error = (Throwable) value;
                AppLog.error(error, "search failed");
                SearchContract.SearchView view = (SearchContract.SearchView) ((SearchPresenter) this.target).view;
                view.showLoading(false);
                view.showError(error.getMessage());
            }
            break;
        }
    }
}
