/*
 * Shows a bottom sheet inflated from a fixed layout and routes clicks on its tagged views to the
 * hosting context. After the view is created, every view in the tree whose tag text starts with
 * "action:" gets a code-0 ClickHandler. That handler passes the click to listener and then
 * dismisses the sheet.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.util.ArrayList;

import listeners.ItemClickListener;

public class EntitySheet extends BottomSheetDialogFragment {

  /**
   * onAttach sets this only when the context implements ItemClickListener; while it is null,
   * tagged clicks just dismiss the sheet.
   */
  public ItemClickListener listener;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    // Collect the whole view tree breadth-first.
    ArrayList<View> views = new ArrayList<>();
    ArrayList<View> queue = new ArrayList<>();

    queue.add(view);

    while (!queue.isEmpty()) {
      // Taking items from the front makes the list a FIFO queue, so each parent is recorded before
      // its children.
      View child = queue.remove(0);
      views.add(child);

      if (child instanceof ViewGroup) {
        ViewGroup parent = (ViewGroup) child;
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
          queue.add(parent.getChildAt(i));
        }
      }
    }

    ArrayList<View> taggedViews = new ArrayList<>();
    for (View childView : views) {
      // Tags are matched by their toString() text, so a tag of any type qualifies if its string
      // form starts with "action:".
      if (childView.getTag() != null && childView.getTag().toString().startsWith("action:")) {
        taggedViews.add(childView);
      }
    }

    for (View childView : taggedViews) {
      childView.setOnClickListener(new ClickHandler(this, 0));
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.entity_bottom_sheet, container, false);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);

    if (context instanceof ItemClickListener) {
      listener = (ItemClickListener) context;
    }
  }
}
