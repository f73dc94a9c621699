package callbacks;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

/**
 * Menu click listener shared by several hosts; {@code kind} selects which host handles the item.
 */
public final class MenuClickHandler implements Toolbar.OnMenuItemClickListener {
    public final Object target;
    public final int kind;

    public MenuClickHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (kind) {
            case 6:  // PostFragment bottom bar: attach, take photo, pick location, device location
            {
                PostFragment fragment = (PostFragment) target;
                View view = new View(fragment.requireContext());
                view.setId(item.getItemId());
                fragment.clickListener.onViewClicked(view);
                return true;
            }
        }
        return false;
    }
}
