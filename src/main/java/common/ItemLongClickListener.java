package common;

import android.view.View;

/** A long press on an item view; true when it was taken. */
public interface ItemLongClickListener {
    boolean onViewLongClicked(View view);
}
