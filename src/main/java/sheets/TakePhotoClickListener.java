package sheets;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

/**
 * Sheet button listener shared by several hosts; {@code kind} selects which host handles the click.
 */
public final class TakePhotoClickListener implements View.OnClickListener {
    public final Object target;
    public final BottomSheetDialog dialog;
    public final int kind;

    public TakePhotoClickListener(Object target, BottomSheetDialog dialog, int kind) {
        this.target = target;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:  // PostFragment: closes the sheet, then the button's action (take a photo)
                dialog.dismiss();
                ((PostFragment) target).clickListener.onViewClicked(view);
                break;
        }
    }
}
