package la;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;

// Plain type for a library copy in app/util/AppHelpers (no app caller): Kotlin ArrayAsCollection.
public class d extends AbstractCollection<Object> {
    private final Object[] values;

    public d(Object[] values, boolean isVarargs) {
        this.values = values;
    }

    @Override
    public Iterator<Object> iterator() {
        return Arrays.asList(values).iterator();
    }

    @Override
    public int size() {
        return values.length;
    }
}
