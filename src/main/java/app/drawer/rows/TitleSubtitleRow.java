package app.drawer.rows;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbeza.mobile.ricedoctor_assam_en.R;

/**
 * Row in navigation drawer with a title and a subtitle.
 *
 * @see DrawerAdapter
 */
public class TitleSubtitleRow implements DrawerRow {

    // Fields

    public String title;
    public String subtitle;
    /**
     * rowType is stored but never affects layout or selection, because getViewType always returns
     * 2.
     */
    public final int rowType;

    // Construction

    /**
     * Constructor.
     *
     * @param title         view title
     * @param subtitle      view subtitle
     * @param type          row type
     */
    public TitleSubtitleRow(int type, String title, String subtitle) {

        this.rowType = type;

        this.title = title;
        this.subtitle = subtitle;
    }

    // Properties

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public int getViewType() {
        // Type 2 rows stay selectable in DrawerAdapter.
        return 2;
    }

    @Override
    public View inflateRow(LayoutInflater inflater, View rowView, ViewGroup parent) {

        if (rowView == null) {
            // get a new view
            rowView = inflater.inflate(R.layout.drawer_list_view_row, parent, false);
        }

        // These locals shadow the title and subtitle fields, which is why the getters are used
        // below.
        TextView title = rowView.findViewById(R.id.text1);
        TextView subtitle = rowView.findViewById(R.id.text2);

        title.setText(getTitle());
        subtitle.setText(getSubtitle());

        return rowView;
    }
}
