/*
 * Stateless Callable, shared as a single instance, that returns the app container's current subset
 * ids as a set; it is the first step of FeaturesPresenter.loadFeatures.
 */
package app.feature;

import core.AppContainer;
import app.helpers.ResourceUtils;

import java.util.concurrent.Callable;

public final class SubsetsLoader implements Callable {
    public final static SubsetsLoader instance = new SubsetsLoader();

    @Override
    public final Object call() {
        return ResourceUtils.toSet(AppContainer.getInstance().getSubsets().subsetIds);
    }
}
