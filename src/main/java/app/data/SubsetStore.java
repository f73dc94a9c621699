package app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The subsets chosen on the subsets screen; none chosen means the whole key.
 */
public class SubsetStore {
    public final List<Integer> subsetIds = new ArrayList<>();
}
