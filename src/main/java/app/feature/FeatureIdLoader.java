/*
 * Callable that looks up the feature id stored for one state id through the shared database
 * helper; an SQLException from the DAO propagates to whoever calls it.
 */
package app.feature;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public final class FeatureIdLoader implements Callable {
    public final int stateId;

    @Override
    public final Object call() throws SQLException {
        return FeaturesPresenter.getDatabaseHelper().getStateDao().getFeatureId(stateId);
    }

    public FeatureIdLoader(int stateId) {
        this.stateId = stateId;
    }
}
