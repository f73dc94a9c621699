package submit;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

/**
 * Click listener of the post screen; {@code kind} selects the action.
 */
public final class PostClickListener implements View.OnClickListener {
    public final PostFragment fragment;
    public final int kind;

    public PostClickListener(PostFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:  // top bar navigation: leaves selection mode, else goes back
                fragment.onBackPressed();
                break;
            case 1:  // storage rationale: asks for the storage permission (request 2003)
                ActivityCompat.requestPermissions(fragment.requireActivity(),
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2003);
                break;
        }
    }
}
