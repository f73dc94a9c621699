package app.helpers;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ResourceUtils {
    /**
     * A copy of the ids as a set, for a query that runs while they may change.
     */
    public static Set<Integer> toSet(Collection<Integer> ids) {
        return new HashSet<>(ids);
    }
}
