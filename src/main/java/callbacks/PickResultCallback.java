package callbacks;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

/**
 * Activity result callback shared by several hosts; {@code kind} selects which host handles it.
 */
public final class PickResultCallback implements ActivityResultCallback<Uri> {
    public final Object target;
    public final int kind;

    public PickResultCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Uri uri) {
        switch (kind) {
            case 5:  // PostFragment: a picked image is attached; none picked, nothing happens
                if (uri != null) ((PostFragment) target).addImageFromUri(uri);
                break;
        }
    }
}
