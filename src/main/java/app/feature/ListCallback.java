/*
 * Dual-purpose callback bound to a presenter and a feature id. As a ResultCallback it updates a
 * FeaturesPresenter's view after a feature is unselected; as an Rx Consumer it hands a loaded list
 * of states to a StatesPresenter's view. The owner must match the use, because each path casts it
 * to a different presenter type.
 */
package app.feature;

import app.base.BasePresenter;
import app.callbacks.ResultCallback;
import app.states.StatesPresenter;
import app.states.StatesView;
import io.reactivex.functions.Consumer;

import java.util.List;

public final class ListCallback implements ResultCallback, Consumer {
    // selects the branch taken in onResult
    public final int kind;

    public final Object owner;

    public final int featureId;

    public ListCallback(BasePresenter owner, int featureId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.featureId = featureId;
    }

    @Override
    public void onResult(boolean success) {
        // Both branches do the same thing, so kind does not change the outcome, and the success
        // flag is not read.
        switch (kind) {
            case 0:
                {
                    BasePresenter presenter = (FeaturesPresenter) this.owner;
                    ((FeaturesView) presenter.view).setFeatureUnselected(featureId);
                    ((FeaturesView) presenter.view).hideProgress();
                    return;
                }
            default:
                {
                    BasePresenter presenter = (FeaturesPresenter) this.owner;
                    ((FeaturesView) presenter.view).setFeatureUnselected(featureId);
                    ((FeaturesView) presenter.view).hideProgress();
                    return;
                }
        }
    }

    @Override
    public void accept(Object states) {
        // This cast throws ClassCastException if the callback was built with a FeaturesPresenter.
        StatesPresenter presenter = (StatesPresenter) this.owner;
        List list = (List) states;
        ((StatesView) presenter.view).showStates(featureId, list);
    }
}
