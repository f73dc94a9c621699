/*
 * Dispatches a view click to one of seven hosts, selected by the kind fixed at construction, and
 * casts target to that host's type. The activity and settings branches forward the view to the
 * host's own handler or listener, and FeaturesAdapterNew and MenuAdapter get static helper calls.
 * The two view-holder branches turn the click into an adapter position plus view for their owning
 * adapter's item listener. Any kind not matched by cases 0 to 5 lands on the ItemsAdapter branch,
 * so a wrong kind and target pairing ends in a ClassCastException.
 */
package ui.listeners;

import android.view.View;

import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesGridAdapter;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.menu.MenuAdapter;

import items.ItemsAdapter;

/**
 * Click listener shared by several hosts; {@code kind} selects which host handles the click.
 */
public final class AdapterClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * @param target the host instance that handles the click
     * @param kind   selects the branch for the host
     */
    public AdapterClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
            {
                final com.belbeza.lucid.mobile.app.ui.EntityPagerActivity
                        activity = (com.belbeza.lucid.mobile.app.ui.EntityPagerActivity) this.target;
                activity.onViewClicked(view);
                break;
            }
            case 1:
            {
                final com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesGridAdapter.GridViewHolder
                        vh = (EntitiesGridAdapter.GridViewHolder) this.target;
                final EntitiesGridAdapter adapter = vh.owner;
                // The position is read at click time, not bind time, so it reflects moves since
                // binding. For a holder no longer bound it is RecyclerView.NO_POSITION (-1), and
                // that value is passed on unchanged.
                final int pos = vh.getBindingAdapterPosition();
                // A null itemClickListener means clicks on grid cells are ignored.
                if (adapter.itemClickListener != null)
                    adapter.itemClickListener.onItemClicked(pos, view);
                break;
            }
            case 2:
            {
                final com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew
                        adapter = (com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew) this.target;
                FeaturesAdapterNew.handleViewClick(adapter, view);
                break;
            }
            case 3:
            {
                final com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity
                        activity = (com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity) this.target;
                activity.onViewClicked(view);
                break;
            }
            case 4:
            {
                final com.belbeza.lucid.mobile.app.views.menu.MenuAdapter.LinkViewHolder
                        vh = (MenuAdapter.LinkViewHolder) this.target;
                // Only the owner adapter and the current position reach handleLinkClick; the
                // clicked view itself is not passed.
                MenuAdapter.handleLinkClick(vh.owner, vh.getBindingAdapterPosition());
            }
            break;
            case 5:
            {
                final com.belbeza.lucid.mobile.app.views.settings.adapter.SettingsAdapter
                        adapter = (com.belbeza.lucid.mobile.app.views.settings.adapter.SettingsAdapter) this.target;
                // The settings adapter may exist without a listener, in which case the click is
                // dropped.
                if (adapter.viewClickListener != null) {
                    adapter.viewClickListener.onViewClicked(view);
                }
                break;
            }
            default:
            {
                // Covers kind 6 and every other unlisted value, and handles ItemsAdapter rows the
                // same way the grid branch handles grid cells.
                final ItemsAdapter.ItemViewHolder vh = (ItemsAdapter.ItemViewHolder) this.target;
                final ItemsAdapter adapter = vh.owner;
                final int pos = vh.getBindingAdapterPosition();
                if (adapter.itemClickListener != null)
                    adapter.itemClickListener.onItemClicked(pos, view);
                break;
            }
        }
    }
}
