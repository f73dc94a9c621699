package app.drawer.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A navigation drawer row: its view type (0 to 5) and its own view.
 *
 * @see DrawerAdapter
 */
public interface DrawerRow {

    int getViewType();

    View inflateRow(LayoutInflater inflater, View rowView, ViewGroup parent);
}
