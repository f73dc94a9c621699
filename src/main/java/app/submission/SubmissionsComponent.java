package app.submission;

import androidx.fragment.app.Fragment;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;
import com.belbeza.lucid.mobile.app.views.submissions.ui.view.ViewFragment;

import app.data.MediaStore;
import app.data.SubmissionStore;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import submit.PostFragmentComponent;
import submit.PostPresenter;

/**
 * Hilt's generated components of the submissions screen, written by hand: the activity's component
 * (what SubmissionsActivity.generatedComponent() returns) builds the fragment component, which
 * gives ViewFragment and PostFragment their presenters over the device's stores.
 */
public final class SubmissionsComponent implements dagger.hilt.internal.GeneratedComponent,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder,
        FragmentComponent, ViewFragmentComponent, PostFragmentComponent {

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() { return this; }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) { return this; }

    @Override
    public FragmentComponent build() { return this; }

    @Override
    public void inject(ViewFragment fragment) {
        fragment.presenter = new SubmissionMediaFragment(new SubmissionStore(), new MediaStore());
    }

    @Override
    public void inject(PostFragment fragment) {
        fragment.submissionService = new PostPresenter(new SubmissionStore(), new MediaStore());
    }
}
