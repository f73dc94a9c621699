/*
 * Draws a horizontal divider along the bottom edge of each visible RecyclerView row. Rows tagged
 * with data type 2 and the last visible child get no divider. Integer tags read through
 * AppUtils.getIntTag decide both whether a row gets a divider and whether that divider is
 * indented.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import utils.AppUtils;
import com.belbeza.mobile.ricedoctor_assam_en.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

  public final Drawable divider;
  public final int leftOffset;
  public final int indent;
  public final int rightOffset;

  /**
   * leftOffset and rightOffset inset the divider from the left and right padding. indent is added
   * only for items that have a parent.
   */
  public DividerDecoration(Context context, int leftOffset, int indent, int rightOffset) {
    divider = ContextCompat.getDrawable(context, R.drawable.entity_list_divider);
    this.leftOffset = leftOffset;
    this.indent = indent;
    this.rightOffset = rightOffset;
  }

  @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    // The horizontal span is the list's inner width narrowed by the two offsets. For example,
    // width 400, padding 16 on each side and offsets 8 and 4 give left 24 and right 380.
    int left = parent.getPaddingLeft() + leftOffset;
    int right = parent.getWidth() - parent.getPaddingRight() - rightOffset;
    int childCount = parent.getChildCount();

    for (int index = 0; index < childCount; index++) {
      View child = parent.getChildAt(index);
      RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);

      // No divider below items of data type 2 or below the last child.
      int type = AppUtils.getIntTag(holder.itemView, R.id.data_type);
      if (2 == type) continue;

      // The last child is judged among the visible children only, not among all adapter items.
      if (index + 1 != childCount) {
        // The divider is drawn inside the bottom of the row, over its last intrinsic-height
        // pixels, rather than in a gap below it.
        int top = child.getBottom() - divider.getIntrinsicHeight();
        int bottom = child.getBottom();
        int parentId = AppUtils.getIntTag(holder.itemView, R.id.parent_id);
        // A parent_id tag of -1 marks a top-level row with no indent; any other value moves the
        // left edge right by indent.
        int childIndent = (parentId == -1 ? 0 : indent);

        divider.setBounds(childIndent + left, top, right, bottom);
        divider.draw(c);
      }
    }
  }
}
