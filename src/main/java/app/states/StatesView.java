package app.states;

import java.util.List;

import app.base.BaseView;

/**
 * Shows the states of a feature.
 */
public interface StatesView extends BaseView {

    void showStates(int featureId, List states);
}
