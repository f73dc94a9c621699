/*
 * Orders EntityLink objects by the natural String order of their captions, through one shared
 * stateless instance; a null caption or a non-EntityLink argument throws.
 */
package ui.listeners;

import com.belbeza.lucid.mobile.core.model.EntityLink;

import java.util.Comparator;

public final class CaptionComparator implements Comparator {
    public static final CaptionComparator INSTANCE = new CaptionComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        return ((EntityLink) o1).getCaption().compareTo(((EntityLink) o2).getCaption());
    }
}
