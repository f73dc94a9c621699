package app.drawer.rows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Array adapter responsible for {@link DrawerRow} objects. Adjust
 * {@link #isEnabled(int)} if the row view types change.
 *
 * @see DrawerRow
 */
public class DrawerAdapter extends ArrayAdapter<DrawerRow> {

    // Fields

    public LayoutInflater inflater;

    // Construction

    public DrawerAdapter(@NonNull Context context) {
        // Resource id 0 is passed because getView lets each row inflate its own layout and never
        // uses an adapter default.
        super(context, 0);

        inflater = LayoutInflater.from(context);
    }

    // Array Adapter

    public boolean isEnabled(int pos) {

        // A row's view type alone decides whether it is selectable. A new type needs a matching
        // change here.
        int type = getItem(pos).getViewType();

        // rows of view type 0 and 1 are not selectable
        return !((type == 0) || (type == 1));
    }

    public int getItemViewType(int pos) {
        return getItem(pos).getViewType();
    }

    @Override
    @NonNull
    public View getView(int pos, @Nullable View rowView, @NonNull ViewGroup parent) {
        // The convertView passed in always has the same view type as this row, so the row can cast
        // and rebind its own layout.
        return getItem(pos).inflateRow(inflater, rowView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // Every DrawerRow.getViewType must return a value from 0 to 5. View recycling relies on
        // types staying below this count.
        return 6;
    }
}
