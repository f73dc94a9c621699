/*
 * Callable whose query depends on kind. With kind 0 it reads the state ids of a feature through
 * the FeaturesPresenter's database helper; with any other kind it reads the feature's states
 * restricted to the StatesPresenter's current subset ids. The owner passed in must be the
 * presenter matching the kind, or the cast in call throws ClassCastException.
 */
package app.feature;

import com.belbeza.lucid.mobile.core.model.State;

import app.base.BasePresenter;
import app.helpers.ResourceUtils;
import app.states.StatesPresenter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;

public final class StateLoadTask implements Callable {
    // 0: state ids of a feature, otherwise the feature's states within the current subsets
    public final int kind;

    public final Object owner;

    public final int featureId;

    public StateLoadTask(BasePresenter owner, int featureId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.featureId = featureId;
    }

    @Override
    public final Object call() throws SQLException {
        switch (kind) {
            case 0:
                {
                    // On this path an SQLException from the DAO propagates out of call.
                    FeaturesPresenter presenter = (FeaturesPresenter) this.owner;
                    Objects.requireNonNull(presenter);
                    return FeaturesPresenter.getDatabaseHelper().getStateDao().getStateIdsForFeature(featureId);
                }
            default:
                {
                    StatesPresenter presenter = (StatesPresenter) this.owner;
                    Objects.requireNonNull(presenter);
                    // The subset ids come from the StatesPresenter singleton, not from owner;
                    // owner is only checked for null.
                    final Set set = ResourceUtils.toSet(StatesPresenter.getInstance().subsetIds);
                    List<State> statesForFeature;
                    try {
                        statesForFeature = StatesPresenter.getDatabaseHelper().getStateDao().getStatesForFeature(featureId, set);
                    } catch (SQLException e) {
                        // A failed query yields an empty list instead of an error, so the
                        // subscriber simply sees no states.
                        statesForFeature = new ArrayList<>();
                    }
                    return statesForFeature;
                }
        }
    }
}
