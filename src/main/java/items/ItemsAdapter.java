/*
 * Binds each string of items to a platform multiple-choice row, checked when its position is in
 * checked, and gives each holder a click listener built on it. Callers that change items or
 * checked must notify the adapter for rows to redraw.
 */
package items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ui.listeners.AdapterClickListener;

/**
 * A list of checkable text items; a tap reports the item's position to itemClickListener.
 */
public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ItemViewHolder> {

    public interface ItemClickListener {
        void onItemClicked(int position, View view);
    }

    public final List<CharSequence> items = new ArrayList<>();
    /** Positions shown checked. */
    public final Set<Integer> checked = new HashSet<>();
    public ItemClickListener itemClickListener;

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The platform layout's root is a CheckedTextView, which onBindViewHolder relies on when
        // it casts itemView.
        return new ItemViewHolder(this, LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        CheckedTextView text = (CheckedTextView) holder.itemView;
        text.setText(items.get(position));
        // Set on every bind, since a recycled row keeps the state of the item it last showed.
        text.setChecked(checked.contains(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final ItemsAdapter owner;

        public ItemViewHolder(ItemsAdapter owner, View view) {
            super(view);
            this.owner = owner;
            // The listener is given the holder, which carries its adapter in owner.
            view.setOnClickListener(new AdapterClickListener(this, 6));
        }
    }
}
