/*
 * Orders EntityLink objects by the natural ordering of their type values through one shared
 * stateless instance; any other object fails the cast.
 */
package ui.listeners;

import com.belbeza.lucid.mobile.core.model.EntityLink;

import java.util.Comparator;

public final class TypeComparator implements Comparator {
    public static final TypeComparator INSTANCE = new TypeComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        return ((EntityLink) o1).getType().compareTo(((EntityLink) o2).getType());
    }
}
