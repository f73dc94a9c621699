package snackbar;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

/**
 * Snackbar action shared by several hosts; {@code kind} selects which permission is asked for.
 */
public final class PermissionActionListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public PermissionActionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 4:  // PostFragment: the camera (request 2004)
                ActivityCompat.requestPermissions(((PostFragment) target).requireActivity(),
                        new String[] {Manifest.permission.CAMERA}, 2004);
                break;
        }
    }
}
