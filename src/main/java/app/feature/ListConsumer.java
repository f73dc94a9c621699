/*
 * Rx consumer that casts the emitted object to a list of features and passes it, together with the
 * feature id it was built with, to the presenter's view.
 */
package app.feature;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class ListConsumer implements Consumer {
    public final FeaturesPresenter presenter;

    public final int featureId;

    @Override
    public final void accept(Object features) {
        List list = (List) features;
        ((FeaturesView) presenter.view).showFeatures(featureId, list);
    }

    public ListConsumer(FeaturesPresenter presenter, int featureId) {
        this.presenter = presenter;
        this.featureId = featureId;
    }
}
