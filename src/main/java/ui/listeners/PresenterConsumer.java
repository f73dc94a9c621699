package ui.listeners;

import com.belbeza.lucid.mobile.core.model.SearchIndex;

import java.util.List;

import io.reactivex.functions.Consumer;

import search.SearchPresenter;

/**
 * Rx consumer shared by several hosts; {@code kind} selects which host handles the value.
 */
public final class PresenterConsumer implements Consumer {

    public final int kind;

    public final Object target;

    public PresenterConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 3:  // SearchPresenter: keeps the loaded search index
            {
                ((SearchPresenter) this.target).searchIndices = (List<SearchIndex>) value;
            }
            break;
            case 6:  // SubmissionMediaFragment: the deletion failed
            {
                app.submission.SubmissionMediaFragment presenter = (app.submission.SubmissionMediaFragment) this.target;
                Throwable error = (Throwable) value;
                presenter.view.onError(presenter.errorMessage(error), error);
            }
            break;
        }
    }
}
