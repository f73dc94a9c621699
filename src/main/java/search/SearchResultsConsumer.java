/*
 * Delivers Rx values to one of several hosts: kind picks the branch and target must be of that
 * branch's host type.
 */
package search;

import com.belbeza.lucid.mobile.app.views.search.model.SearchResults;

import io.reactivex.functions.Consumer;

/**
 * Rx consumer; {@code kind} selects which host handles the value.
 */
public final class SearchResultsConsumer implements Consumer {

    public final int kind;

    public final Object target;

    public SearchResultsConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 5:  // SearchPresenter: shows the results
            {
                // Kind 5 needs a SearchPresenter whose view is a SearchView; loading is turned off
                // before the results are shown.
                SearchContract.SearchView view = (SearchContract.SearchView) ((SearchPresenter) this.target).view;
                view.showLoading(false);
                view.showResults((SearchResults) value);
            }
            break;
        }
    }
}
