package submit;

import android.content.Context;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

import base.BaseFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Hilt's Hilt_PostFragment, written by hand: once attached to its @AndroidEntryPoint activity, the
 * fragment component injects PostFragment (its submissionService).
 */
public abstract class BasePostFragment extends BaseFragment {
    private boolean injected;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!injected) {
            injected = true;
            ((PostFragmentComponent) new FragmentComponentManager(this).generatedComponent()).inject((PostFragment) this);
        }
    }
}
