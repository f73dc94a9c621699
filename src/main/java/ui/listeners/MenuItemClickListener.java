/*
 * Handles toolbar item clicks for the host picked by kind. Only kind 4 is handled: the delete item
 * opens a confirmation dialog on the ViewFragment's parent fragment manager. Every other item or
 * kind returns false, leaving the click unhandled.
 */
package ui.listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.belbeza.lucid.mobile.app.views.submissions.ui.view.ViewFragment;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import dialogs.ConfirmDialogFragment;

/**
 * Menu click listener shared by several hosts; {@code kind} selects which host handles the item.
 */
public final class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    public final Object target;
    public final int kind;

    public MenuItemClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (kind) {
            case 4:  // ViewFragment: delete asks first (request 3001)
            {
                // Returning false lets the toolbar pass other items on to other handlers.
                if (item.getItemId() != R.id.action_delete) return false;
                ViewFragment fragment = (ViewFragment) target;
                // Request code 3001 lets the dialog's answer be told apart from other confirm
                // dialogs.
                ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(3001, fragment.getString(R.string.submissions_confirm_delete));
                // requireArguments throws when no bundle is set, so this relies on newInstance
                // supplying one; the delete label is stored under _positive_text.
                dialog.requireArguments().putString("_positive_text", fragment.getString(R.string.button_delete));
                dialog.show(fragment.getParentFragmentManager(), "_confirm_dialog");
                return true;
            }
        }
        return false;
    }
}
