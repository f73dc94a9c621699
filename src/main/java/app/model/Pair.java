package app.model;

/**
 * Event payload of two values (feature_selected, state_selected: id and visible); androidx Pair.
 */
public class Pair<F, S> extends androidx.core.util.Pair<F, S> {

    public Pair(F first, S second) {
        super(first, second);
    }
}
