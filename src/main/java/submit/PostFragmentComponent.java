package submit;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

/** Hilt's PostFragment_GeneratedInjector, written by hand: the fragment component injects PostFragment. */
public interface PostFragmentComponent {
    void inject(PostFragment fragment);
}
