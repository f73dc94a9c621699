package app.drawer.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belbeza.mobile.ricedoctor_assam_en.R;

import checks.InputChecks;

/**
 * Action row in navigation drawer.
 *
 * @see DrawerAdapter
 */
public class ActionRow implements DrawerRow {

    // Fields

    public final int iconResId;
    public final int textResId;
    @Nullable
    public final String label;

    // Construction

    /**
     * Constructor.
     *
     * @param label         {@link String} to display, ignored if empty
     * @param iconResId     icon resource
     * @param textResId     string resource for the row text, used when label is empty
     */
    public ActionRow(@Nullable String label, int iconResId, int textResId) {

        this.label = label;
        this.iconResId = iconResId;
        this.textResId = textResId;
    }

    @Override
    public int getViewType() {
        // Type 4 counts as selectable in DrawerAdapter.isEnabled, because only types 0 and 1 are
        // disabled. It must stay below the adapter's view type count of 6.
        return 4;
    }

    @Override
    public View inflateRow(LayoutInflater inflater, View rowView, ViewGroup parent) {

        // A non-null rowView is a recycled row of the same view type, so it already uses the
        // action layout and only needs rebinding.
        if (rowView == null) {
            // get a new view
            rowView = inflater.inflate(R.layout.drawer_list_action_row, parent, false);
        }

        ((ImageView) rowView.findViewById(R.id.icon)).setImageResource(iconResId);

        TextView labelTextView = rowView.findViewById(R.id.text1);

        // A non-empty label takes precedence. A null or empty label falls back to textResId, so
        // textResId must be a valid string resource.
        if (InputChecks.isNotEmpty(label)) {
            labelTextView.setText(label);

        } else {
            labelTextView.setText(textResId);
        }

        return rowView;
    }
}
