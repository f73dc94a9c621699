package app.feature;

import app.base.BasePresenter;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Passes a loaded feature list to the view; the owner's view must be a FeaturesView.
 */
public final class ListConsumer implements Consumer {
    public final FeaturesPresenter presenter;

    public final int featureId;

    @Override
    public final void accept(Object obj) {
        BasePresenter presenter = this.presenter;
        int featureId = this.featureId;
        List list = (List) obj;
        ((FeaturesView) presenter.view).showFeatures(featureId, list);
    }

    public ListConsumer(FeaturesPresenter presenter, int featureId) {
        this.presenter = presenter;
        this.featureId = featureId;
    }
}
