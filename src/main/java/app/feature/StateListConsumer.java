/*
 * Rx consumer at the end of FeaturesPresenter.loadFeatures. It shows the loaded list for the
 * feature on the presenter's view and then selects a state if one was requested.
 */
package app.feature;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class StateListConsumer implements Consumer {
    public final FeaturesPresenter presenter;

    public final int featureId;

    public final int selectedStateId;

    @Override
    public final void accept(Object states) {
        List list = (List) states;
        ((FeaturesView) presenter.view).showStatesForFeature(featureId, list);
        // The selection comes after the list is shown. The value -1, which every reload from
        // onEvent passes, skips it.
        if (selectedStateId != -1) {
            ((FeaturesView) presenter.view).selectState(selectedStateId);
        }
    }

    public StateListConsumer(FeaturesPresenter presenter, int featureId, int selectedStateId) {
        this.presenter = presenter;
        this.featureId = featureId;
        this.selectedStateId = selectedStateId;
    }
}
