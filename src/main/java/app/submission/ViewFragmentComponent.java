package app.submission;

import com.belbeza.lucid.mobile.app.views.submissions.ui.view.ViewFragment;

/** Hilt's ViewFragment_GeneratedInjector, written by hand: the fragment component injects ViewFragment. */
public interface ViewFragmentComponent {
    void inject(ViewFragment fragment);
}
