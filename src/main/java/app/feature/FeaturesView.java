/*
 * The features screen's view as its presenter drives it: showing loading, errors, features and
 * their states, and refreshing selections and subsets.
 */
package app.feature;

import java.util.List;

import app.base.BaseView;

/**
 * The features screen as FeaturesPresenter and its callbacks see it.
 */
public interface FeaturesView extends BaseView {

    void showLoading();

    void hideProgress();

    void showMessage(String message);

    void showFeatures(int featureId, List features);

    void showStatesForFeature(int featureId, List features);

    void selectState(int stateId);

    void reloadFeature(int stateId);

    void setFeatureUnselected(int featureId);

    void refreshAll();

    void reloadSubsets();
}
