package app.capture;

import app.feature.FeaturesPresenter;
import io.reactivex.functions.Consumer;

/**
 * onNext handlers; {@code kind} selects the host. Kind 4: FeaturesPresenter opens the
 * selected feature, loading the features with it first.
 */
public final class FeatureSelectedHandler implements Consumer<Integer> {

    public final int kind;
    public final Object target;

    public FeatureSelectedHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Integer featureId) {
        ((FeaturesPresenter) target).loadFeatures(featureId, -1);
    }
}
