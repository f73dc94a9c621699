package app.capture;

import com.belbeza.lucid.mobile.app.views.search.model.SearchResults;

import io.reactivex.functions.Consumer;

import search.SearchContract;
import search.SearchPresenter;

/**
 * Rx consumer; {@code kind} selects which host handles the value.
 */
public final class l0_2 implements Consumer {

    public final int kind;

    public final Object target;

    public l0_2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 5:  // SearchPresenter: shows the results
            {
                SearchContract.SearchView view = (SearchContract.SearchView) ((SearchPresenter) this.target).view;
                view.showLoading(false);
                view.showResults((SearchResults) value);
            }
            break;
        }
    }
}
