/*
 * Rx mapping step that turns a set of subset ids into the list of features to display, read from
 * the feature DAO of the shared database helper. When a specific feature is chosen, that feature
 * is also fetched and placed first. An SQLException is wrapped in a RuntimeException so it reaches
 * the subscriber as an ordinary error.
 */
package app.feature;

import com.belbeza.lucid.mobile.core.model.Feature;

import io.reactivex.functions.Function;

import java.sql.SQLException;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class FeatureListFunction implements Function {
    public final FeaturesPresenter presenter;


    public final int featureId;

    @Override
    public final Object apply(Object subsetIds) {
        Set set = (Set) subsetIds;
        Objects.requireNonNull(presenter);
        List<Feature> features;
        try {
            features = FeaturesPresenter.getDatabaseHelper().getFeatureDao().getFeatures(featureId, set);
            // -1 means no feature is selected and nothing is prepended; otherwise the selected
            // feature goes at index 0, ahead of the list returned by getFeatures.
            if (featureId != -1) {
                features.add(0, FeaturesPresenter.getDatabaseHelper().getFeatureDao().getFeature(featureId));
            }
        } catch (SQLException e) {
            // Handed on to the subscriber's error handler.
            throw new RuntimeException(e);
        }
        return features;
    }

    public FeatureListFunction(FeaturesPresenter presenter, int featureId) {
        this.presenter = presenter;
        this.featureId = featureId;
    }
}
