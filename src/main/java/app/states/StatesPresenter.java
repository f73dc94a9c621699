package app.states;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import java.util.List;

import app.base.BasePresenter;
import app.feature.ListCallback;
import app.feature.StateLoadTask;
import core.AppContainer;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import logging.AppLog;

/**
 * Loads the states of a feature within the current subsets for its StatesView; one instance.
 */
public class StatesPresenter extends BasePresenter<StatesView> {

    private static final StatesPresenter instance = new StatesPresenter();

    /** The subsets the states are filtered by, taken from the app's subsets at each load. */
    public List<Integer> subsetIds;

    public static StatesPresenter getInstance() {
        return instance;
    }

    public static DatabaseHelper getDatabaseHelper() {
        return AppContainer.getInstance().getDatabaseHelper();
    }

    public void loadStates(int featureId) {
        subsetIds = AppContainer.getInstance().getSubsets().subsetIds;
        subscriptions.add(Single.fromCallable(new StateLoadTask(this, featureId, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListCallback(this, featureId, 1), t -> AppLog.error((Throwable) t, "loadStates: %d", featureId)));
    }
}
