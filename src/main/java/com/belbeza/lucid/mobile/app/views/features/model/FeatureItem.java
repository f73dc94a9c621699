package com.belbeza.lucid.mobile.app.views.features.model;

import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.State;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the features list: the feature and, for features of type 1, its states.
 */
public class FeatureItem {

    public final Feature feature;
    public List<State> states = new ArrayList<>();

    public FeatureItem(Feature feature) {
        this.feature = feature;
    }

    public void setStates(List states) {
        this.states = states;
    }
}
