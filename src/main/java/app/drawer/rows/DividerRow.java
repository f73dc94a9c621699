/*
 * Inflates the drawer's divider row, a fixed layout with no data bound to it, so a recycled view
 * is returned as it is.
 */
package app.drawer.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbeza.mobile.ricedoctor_assam_en.R;

/**
 * Divider row in navigation drawer.
 *
 * @see DrawerAdapter
 */
public class DividerRow implements DrawerRow {

    @Override
    public int getViewType() {
        // Must stay below the adapter's view type count of 6; since it is neither 0 nor 1, the
        // adapter treats divider rows as enabled.
        return 5;
    }

    @Override
    public View inflateRow(LayoutInflater inflater, View rowView, ViewGroup parent) {

        if (rowView == null) {
            // get a new view
            rowView = inflater.inflate(R.layout.drawer_list_divider_row, parent, false);
        }

        return rowView;
    }
}
