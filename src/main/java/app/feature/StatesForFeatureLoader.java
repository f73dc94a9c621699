/*
 * Callable that reads every state of one feature, with no subset filter, through the shared
 * database helper. It returns an empty list when the query throws SQLException, so callers never
 * see that error.
 */
package app.feature;

import com.belbeza.lucid.mobile.core.model.State;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class StatesForFeatureLoader implements Callable {
    public final FeaturesPresenter presenter;

    public final int featureId;

    @Override
    public final Object call() {
        // The presenter is only checked for null; the query itself goes through the static helper.
        Objects.requireNonNull(presenter);
        List<State> statesForFeature;
        try {
            statesForFeature = FeaturesPresenter.getDatabaseHelper().getStateDao().getStatesForFeature(featureId);
        } catch (SQLException e) {
            statesForFeature = new ArrayList<>();
        }
        return statesForFeature;
    }

    public StatesForFeatureLoader(FeaturesPresenter presenter, int featureId) {
        this.presenter = presenter;
        this.featureId = featureId;
    }
}
