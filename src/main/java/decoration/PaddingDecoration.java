/*
 * Item decoration that gives each list item fixed extra space, taken from the two values passed
 * in.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pads every list item: horizontal on both sides, vertical below.
 */
public class PaddingDecoration extends RecyclerView.ItemDecoration {

  /**
   * Space on the left and on the right of each item, in pixels, since item offsets are pixel
   * values.
   */
  public final int horizontal;
  /**
   * Space below each item only; items get nothing above.
   */
  public final int vertical;

  public PaddingDecoration(Context context, int horizontal, int vertical) {
    this.horizontal = horizontal;
    this.vertical = vertical;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // For example, horizontal 16 and vertical 8 give each item 16 px on each side and 8 px
    // underneath, so two items end up 8 px apart.
    outRect.set(horizontal, 0, horizontal, vertical);
  }
}
