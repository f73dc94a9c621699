package expandable;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose data rows open one at a time: the open row gets a child row (view type 1) just
 * below it. Subclasses give the data rows and bind both row types.
 */
public abstract class ExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Adapter position of the open row's child row (its data row is just above), -1 if none. */
    public int expandedPosition = -1;

    /** Stands for the adapter's observer: d(start, count) drops the child row at start. */
    public final Rows g = new Rows();

    public abstract int getRowCount();

    /** Rows shown: the data rows plus the child row of the open one. */
    public int getDataCount() {
        return getRowCount() + (expandedPosition > 0 ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position == expandedPosition ? 1 : 0;
    }

    /** The data row at position; a child row gives the row it belongs to. */
    public int getRow(int position) {
        return expandedPosition > 0 && position >= expandedPosition ? position - 1 : position;
    }

    /** Opens a data row, closing the open one; the open row given again just closes. */
    public void expand(int row) {
        int open = expandedPosition;
        if (open > 0) {
            expandedPosition = -1;
            notifyItemChanged(open - 1);
            g.d(open, getDataCount() - open);
        }
        if (open == row + 1) {
            return;
        }
        expandedPosition = row + 1;
        notifyItemChanged(row);
        notifyItemInserted(row + 1);
    }

    /** A data row was tapped: it opens, or closes when open. */
    public static void handleViewClick(ExpandableAdapter adapter, @NonNull View row) {
        adapter.expand(adapter.getRow(((RecyclerView) row.getParent()).getChildAdapterPosition(row)));
    }

    public class Rows {
        /** The child row at start is gone and the count rows after it moved up. */
        public void d(int start, int count) {
            notifyItemRemoved(start);
            notifyItemRangeChanged(start, count);
        }
    }
}
