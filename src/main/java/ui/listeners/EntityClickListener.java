/*
 * Routes a click to one of five hosts chosen by kind. Three branches hand the view to a host's own
 * handler, and the menu toggle branch flips its toggle's checked state. Any kind other than 0 to 3
 * treats target as a submissions ListFragment and triggers its activity's back handling.
 */
package ui.listeners;

import android.view.View;

import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.menu.MenuAdapter;

/**
 * Click listener shared by several hosts; {@code kind} selects which host handles the click.
 */
public final class EntityClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * @param target the host instance that handles the click
     * @param kind   selects the branch for the host
     */
    public EntityClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:  // EntityPagerActivity
            {
                final com.belbeza.lucid.mobile.app.ui.EntityPagerActivity activity = (com.belbeza.lucid.mobile.app.ui.EntityPagerActivity) this.target;
                activity.onViewClicked(v);
            }
            break;
            case 1:  // FeaturesAdapterNew
            {
                final com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew adapter = (com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew) this.target;
                FeaturesAdapterNew.handleViewClick(adapter, v);
            }
            break;
            case 2:  // IntroContentActivity
            {
                final com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity activity = (com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity) this.target;
                activity.onViewClicked(v);
            }
            break;
            case 3:  // ToggleViewHolder
            {
                final com.belbeza.lucid.mobile.app.views.menu.MenuAdapter.ToggleViewHolder
                    vh = (MenuAdapter.ToggleViewHolder) this.target;
                final boolean isChecked = vh.toggle.isChecked();
                // Inverts the state read just before, so each click flips the toggle once;
                // setChecked notifies a checked-change listener on the toggle, if one is set.
                vh.toggle.setChecked(!isChecked);
            }
            break;
            default:  // ListFragment
            {
                final com.belbeza.lucid.mobile.app.views.submissions.ui.list.ListFragment fragment = (com.belbeza.lucid.mobile.app.views.submissions.ui.list.ListFragment) this.target;
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // so this branch needs an attached fragment.
                fragment.requireActivity().onBackPressed();
            }
            break;
        }
    }
}
