/*
 * View holder for the submission posting screen: a coordinator root with a top app bar, a bottom
 * app bar, a floating action button and a scroll view around a nested content binding.
 */
package databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding of layout fragment_submissions_post: one field per view with an id.
 */
public final class FragmentSubmissionsPostBinding {
    public final CoordinatorLayout rootView;
    public final MaterialToolbar appBar;
    public final AppBarLayout appBarLayout;
    public final BottomAppBar bottomAppBar;
    /**
     * A separate binding for the included form content; its views are reached through this field
     * and not directly on this class.
     */
    public final SubmissionsPostContentBinding content;
    public final FloatingActionButton fab;
    public final NestedScrollView scrollView;

    /**
     * Stores each argument as given; the nested content binding must already be built.
     */
    public FragmentSubmissionsPostBinding(CoordinatorLayout rootView, MaterialToolbar appBar,
            AppBarLayout appBarLayout, BottomAppBar bottomAppBar, SubmissionsPostContentBinding content,
            FloatingActionButton fab, NestedScrollView scrollView) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.appBarLayout = appBarLayout;
        this.bottomAppBar = bottomAppBar;
        this.content = content;
        this.fab = fab;
        this.scrollView = scrollView;
    }
}
