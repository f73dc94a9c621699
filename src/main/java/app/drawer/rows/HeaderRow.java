package app.drawer.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbeza.mobile.ricedoctor_assam_en.R;

import core.AppContainer;
import core.Config;

/**
 * Static header row in navigation drawer.
 *
 * @see DrawerAdapter
 */
public class HeaderRow implements DrawerRow {

    // Fields

    public String title;

    // Construction

    /**
     * Constructor.
     *
     * @param titleText   {@link String}
     */
    public HeaderRow(String titleText) {

        this.title = titleText;
    }

    @Override
    public int getViewType() {
        // Type 0 makes the header unselectable in DrawerAdapter.isEnabled.
        return 0;
    }

    @Override
    public View inflateRow(LayoutInflater inflater, View rowView, ViewGroup parent) {

        if (rowView == null) {
            // get a new view
            rowView = inflater.inflate(R.layout.drawer_list_header_row, parent, false);
        }

        // The title given to the constructor is shown only when display_key_title_in_status_bar is
        // false. Otherwise the current key's title is read on every bind, so the header follows
        // key changes.
        TextView titleTextView = rowView.findViewById(R.id.text1);

        // display key name enabled?
        if (Config.getBoolean(R.bool.display_key_title_in_status_bar)) {
            // display key name
            titleTextView.setText(AppContainer.getInstance().getCurrentKey().title);

        } else {
            // display row title
            titleTextView.setText(title);
        }

        return rowView;
    }
}
