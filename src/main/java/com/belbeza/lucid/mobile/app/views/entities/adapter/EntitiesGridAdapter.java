/*
 * Shows entities as a grid of text cells, each labelled with AppHelpers.getDisplayName of the
 * entity at its position. Every holder wires its cell to an AdapterClickListener once, when the
 * holder is created. RemainingFragment fills entities directly and then calls notifyDataSetChanged
 * itself.
 */
package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.util.ArrayList;
import java.util.List;

import app.util.AppHelpers;
import items.ItemsAdapter;
import ui.listeners.AdapterClickListener;

/**
 * Grid of entities by name; a tap reports the cell's position to itemClickListener.
 */
public class EntitiesGridAdapter extends RecyclerView.Adapter<EntitiesGridAdapter.GridViewHolder> {

    /**
     * RemainingFragment indexes this list with the tapped position, so its order is the grid
     * order.
     */
    public final List<Entity> entities = new ArrayList<>();
    public ItemsAdapter.ItemClickListener itemClickListener;

    @NonNull
    @Override
    public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GridViewHolder(this, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entity_grid_item, parent, false));
    }

    /**
     * The cast requires the root of entity_grid_item to be a TextView.
     */
    @Override
    public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(AppHelpers.getDisplayName(entities.get(position)));
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {

        public final EntitiesGridAdapter owner;

        public GridViewHolder(EntitiesGridAdapter owner, View view) {
            super(view);
            this.owner = owner;
            view.setOnClickListener(new AdapterClickListener(this, 1));
        }
    }
}
