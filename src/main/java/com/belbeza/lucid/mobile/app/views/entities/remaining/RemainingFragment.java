/*
 * Lists either the entities still remaining in the current selection or the discarded ones, in a
 * two-column grid. refresh reads both lists from the SelectionStore, puts their counts on the two
 * buttons and reloads the adapter from the entity DAO. onCreateView wires the buttons and the grid
 * and calls refresh once; onViewClicked switches showDiscarded and refreshes again.
 */
package com.belbeza.lucid.mobile.app.views.entities.remaining;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesGridAdapter;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.ui.ClickHandler;
import core.AppContainer;
import logging.AppLog;
import ui.listeners.FragmentClickListener;
import app.data.SelectionStore;

/**
 * The remaining or the discarded entities of the identification (a button each, with the count);
 * a tap on an entity opens the entity pages over the entities shown.
 */
public class RemainingFragment extends Fragment {

    public final EntitiesGridAdapter adapter = new EntitiesGridAdapter();
    /**
     * False, the default, shows the remaining entities.
     */
    public boolean showDiscarded;
    private Button remainingButton;
    private Button discardedButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remaining, container, false);
        remainingButton = view.findViewById(R.id.remaining_button);
        discardedButton = view.findViewById(R.id.discarded_button);
        remainingButton.setOnClickListener(new FragmentClickListener(this, 1));
        discardedButton.setOnClickListener(new ClickHandler(this, 1));
        RecyclerView grid = view.findViewById(R.id.entities_grid);
        grid.setLayoutManager(new GridLayoutManager(getContext(), 2));
        grid.setAdapter(adapter);
        // The id list is rebuilt from adapter.entities at tap time, so it follows the grid order:
        // with entities 7, 3, 9 shown, a tap at position 1 sends "_item_id" 3 and "_item_ids" [7,
        // 3, 9].
        adapter.itemClickListener = (position, v) -> {
            ArrayList<Integer> ids = new ArrayList<>();
            for (Entity entity : adapter.entities) {
                ids.add(entity.getId());
            }
            startActivity(new Intent(getContext(), EntityPagerActivity.class)
                    .putExtra("_item_id", ids.get(position)).putIntegerArrayListExtra("_item_ids", ids));
        };
        refresh();
        return view;
    }

    /** The remaining or discarded button: shows that list. */
    public void onViewClicked(View view) {
        // Any view other than discarded_button selects the remaining list.
        showDiscarded = view.getId() == R.id.discarded_button;
        refresh();
    }

    /** Reads the counts and the entities shown from the current selection. */
    public void refresh() {
        // Before onCreateView has run the buttons are null, so the call does nothing.
        if (remainingButton == null) {
            return;
        }
        SelectionStore store = AppContainer.getInstance().getSelectionStore();
        List<Integer> discarded = store.getDiscardedIds(false);
        remainingButton.setText(getString(R.string.remaining_count, store.getRemainingCount()));
        discardedButton.setText(getString(R.string.discarded_count, discarded.size()));
        // Cleared first, so if the query throws, the grid ends up empty rather than showing the
        // previous list.
        adapter.entities.clear();
        try {
            // The ids pass through a HashSet, which drops duplicates; the order of the result is
            // whatever the DAO returns.
            adapter.entities.addAll(AppContainer.getInstance().getDatabaseHelper().getEntityDao()
                    .getEntities(new HashSet<>(showDiscarded ? discarded : store.getEntityIds())));
        } catch (SQLException e) {
            AppLog.error(e, "refresh");
        }
        adapter.notifyDataSetChanged();
    }
}
