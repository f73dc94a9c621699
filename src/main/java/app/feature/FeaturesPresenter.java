/*
 * Presenter for the features screen: once a view is attached it listens to application events on
 * the event bus and reacts by reloading the feature list, handling a feature or state selection,
 * or refreshing subsets. A load runs as an Rx chain on the io scheduler: SubsetsLoader supplies
 * subset ids, FeatureListFunction maps them to features, each item is expanded and handled in
 * turn, and the collected list reaches StateListConsumer on the main thread. selectedFeatureId is
 * shared between loads and event handling. Subscriptions are added to the inherited container, and
 * onDestroy unregisters the presenter from the bus.
 */
package app.feature;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import app.base.BasePresenter;
import app.base.BaseView;
import app.capture.ErrorHandler;
import app.capture.FeatureFunction;
import app.capture.FeatureHandler;
import app.capture.FeatureSelectedHandler;
import app.capture.StateSelectedHandler;
import core.AppContainer;
import app.events.Event;
import app.events.EventBus;
import app.events.EventListener;
import logging.AppLog;
import androidx.core.util.Pair;
import app.tasks.UnselectFeatureTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class FeaturesPresenter extends BasePresenter<FeaturesView> implements FeaturesContract, EventListener {

    /**
     * Id of the feature whose list was last requested; -1 means none. In that case a reload shows
     * the loading indicator, and FeatureListFunction prepends nothing.
     */
    public int selectedFeatureId = -1;

    @Override
    public void attachView(final BaseView view) {
        super.attachView((FeaturesView) view);

        // Each key registered here is matched in onEvent; onDestroy removes the listener so a
        // destroyed presenter stops receiving events.
        EventBus.getInstance().register("init_key", this);
        EventBus.getInstance().register("restart_key", this);
        EventBus.getInstance().register("feature_selected", this);
        EventBus.getInstance().register("state_selected", this);
        EventBus.getInstance().register("features_changed", this);
        EventBus.getInstance().register("subsets_changed", this);
        EventBus.getInstance().register("restore_session", this);
    }

    /**
     * The feature id is recorded before the asynchronous load starts, so events arriving during
     * the load reload the same feature. A selectedStateId of -1 means no state is selected after
     * the list is shown.
     */
    public void loadFeatures(final int featureId, final int selectedStateId) {

        AppLog.debug("loadFeatures: %d, feature: %d", featureId, selectedStateId);

        selectedFeatureId = featureId;

        // concatMapSingle keeps the items in their original order, and errors go to ErrorHandler.
        // Example: loadFeatures(7, 12) shows the collected list for feature 7 and then selects
        // state 12.
        subscriptions.add(Single.fromCallable(SubsetsLoader.instance)
                .map(new FeatureListFunction(this, featureId))
                .flatMapObservable(FeatureFunction.SURFACE_SETUP)
                .concatMapSingle(new FeatureHandler(this, 3))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StateListConsumer(this, featureId, selectedStateId), new ErrorHandler(this, 4)));
    }

    public void unselectFeature(int featureId) {
        view.showMessage("Unselecting feature...");

        // The message appears before the task starts. When the task reports back, ListCallback
        // with kind 0 marks the feature unselected and hides progress, whatever the success flag.
        UnselectFeatureTask task = new UnselectFeatureTask(featureId);
        task.callback = new ListCallback(this, featureId, 0);

        task.execute();
    }

    @Override
    public void onEvent(String event, Event data) {
        AppLog.verbose("onEvent: %s", event);
        // showLoading is an int used as a flag: any non-zero value shows the loading indicator
        // before the reload.
        int showLoading = 0;
        boolean changed = false;
        if ("init_key".equals(event)
                || "restart_key".equals(event)
                || "restore_session".equals(event) || "subsets_changed".equals(event)) {
            // The loading indicator is shown only when no feature is selected, that is, when
            // selectedFeatureId is -1.
            showLoading = selectedFeatureId == -1 ? 1 : 0;
            changed = true;

        } else if ("subsets_changed".equals(event) || "features_changed".equals(event)) {
            // Only features_changed arrives here, because subsets_changed matches the branch
            // above; it reloads without the loading indicator.
            changed = true;

        } else if ("feature_selected".equals(event)) {

            // The payload must be a Pair of an Integer id and a Boolean visibility, or these casts
            // throw ClassCastException; the visibility value is only logged.
            final Pair pair = (Pair) data.payload;
            final int featureId = (Integer) pair.first;
            boolean visible = (Boolean) pair.second;
            AppLog.debug("handleFeatureSelected: %d:%b", featureId, visible);

            // The id is passed through the io and main-thread schedulers to
            // FeatureSelectedHandler; failures go to RxJava's default error consumer.
            subscriptions.add(Flowable.just(featureId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FeatureSelectedHandler(this, 4),
                            Functions.ERROR_CONSUMER));

        } else if ("state_selected".equals(event)) {

            Pair pair = (Pair) data.payload;
            final int stateId = (Integer) pair.first;
            boolean visible = (Boolean) pair.second;
            AppLog.debug("handleStateSelected: %d:%b", stateId, visible);

            // Same hand-off as for feature selection, but to StateSelectedHandler.
            subscriptions.add(Flowable.just(stateId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new StateSelectedHandler(this, 3), Functions.ERROR_CONSUMER));
        }

        // Every reload keeps the current feature selection and passes -1, so no state is selected
        // again after it.
        if (changed) {
            AppLog.debug("onEvent, key: %s - reloading data...", event);

            if (showLoading != 0) {
                view.showLoading();
            }

            loadFeatures(selectedFeatureId, -1);
        }

        // subsets_changed does two things: it reloads the features above and it also reloads the
        // subsets in the view.
        if ("subsets_changed".equals(event)) {
            view.reloadSubsets();
        }
    }

    /**
     * Static access point through which the loaders and functions in this package reach the
     * database helper held by the app container.
     */
    public static DatabaseHelper getDatabaseHelper() {
        return AppContainer.getInstance().getDatabaseHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this listener from every key registered in attachView.
        EventBus.getInstance().unregister(this);
    }
}
