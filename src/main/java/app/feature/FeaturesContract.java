package app.feature;

/**
 * What the features screen asks of its presenter.
 */
public interface FeaturesContract {

    void loadFeatures(int featureId, int selectedStateId);

    void unselectFeature(int featureId);
}
