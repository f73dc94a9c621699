/*
 * View holder for the screen that shows one submission: a toolbar and app bar over a scroll view
 * holding a nested content binding.
 */
package databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * View binding of layout fragment_submissions_view: one field per view with an id.
 */
public final class FragmentSubmissionsViewBinding {
    /**
     * Called root here, where the sibling bindings name their root rootView.
     */
    public final CoordinatorLayout root;
    public final MaterialToolbar appBar;
    public final AppBarLayout appBarLayout;
    /**
     * The included submission content; reach its views through this field.
     */
    public final SubmissionContentBinding content;
    public final NestedScrollView scrollView;

    public FragmentSubmissionsViewBinding(CoordinatorLayout root, MaterialToolbar appBar,
            AppBarLayout appBarLayout, SubmissionContentBinding content, NestedScrollView scrollView) {
        this.root = root;
        this.appBar = appBar;
        this.appBarLayout = appBarLayout;
        this.content = content;
        this.scrollView = scrollView;
    }
}
