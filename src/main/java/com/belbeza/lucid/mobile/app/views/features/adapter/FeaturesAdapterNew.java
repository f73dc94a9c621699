/*
 * Drives an expandable list of features on top of ExpandableAdapter and reports user actions to a
 * Host. View type 1 is the states row shown under an expanded feature; any other type is a feature
 * row. Both kinds read their FeatureItem through getRow(position), and state choices come from
 * AppHelpers.isStateFlagSet, so each rebind shows the current choices.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.State;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.util.ArrayList;
import java.util.List;

import app.util.AppHelpers;
import expandable.ExpandableAdapter;
import items.ItemsAdapter;
import ui.listeners.ActionClickListener;
import ui.listeners.AdapterClickListener;
import ui.listeners.ClickDispatchListener;

/**
 * The features of the key: a row per feature (name, chosen states, clear and info buttons); a tap
 * opens the feature's states below it, where a tap on a state selects or unselects it, or opens a
 * feature group.
 */
public class FeaturesAdapterNew extends ExpandableAdapter {

    /** What the rows ask of the screen. */
    public interface Host {
        /**
         * Called from expand once the states row sits just below the opened feature.
         */
        void onStatesOpened(int featureId);

        /**
         * Called from expand for a feature whose type is not 1; no states row is opened.
         */
        void onGroupOpened(Feature group);

        /**
         * Called from handleViewClick for any tagged view other than the clear button.
         */
        void openFeature(int featureId);

        /**
         * Called from handleViewClick for the clear button.
         */
        void unselectFeature(int featureId);

        /**
         * Called with the tapped state's id from the states list.
         */
        void toggleState(int stateId);
    }

    public final Host host;
    /**
     * Nothing here adds to it; getRowCount reports its size as the row count.
     */
    public final List<FeatureItem> items = new ArrayList<>();

    public FeaturesAdapterNew(Host host) {
        this.host = host;
    }

    @Override
    public int getRowCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                viewType == 1 ? R.layout.feature_states_row : R.layout.feature_list_row, parent, false);
        HistoryViewHolder holder = new HistoryViewHolder(v);
        // Listeners are attached once per created view and binding only changes tags and text, so
        // a reused view acts on the feature it currently shows.
        if (viewType == 1) {
            ((RecyclerView) v.findViewById(R.id.states_list)).setLayoutManager(new LinearLayoutManager(parent.getContext()));
            v.findViewById(R.id.collapse_button).setOnClickListener(new ActionClickListener(this, 4));
        } else {
            v.setOnClickListener(new ClickDispatchListener(this, 3));
            v.findViewById(R.id.selection).setOnClickListener(new ActionClickListener(holder, 1));
            v.findViewById(R.id.info_button).setOnClickListener(new AdapterClickListener(this, 2));
            v.findViewById(R.id.clear_button).setOnClickListener(new ClickDispatchListener(this, 1));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View v = holder.itemView;
        FeatureItem item = items.get(getRow(position));
        List<State> states = item.states;
        if (holder.getItemViewType() == 1) {
            // A new ItemsAdapter is built on every bind, with checked holding the indices of
            // states whose flag is set; the click handler maps an index back to the state id.
            ItemsAdapter adapter = new ItemsAdapter();
            for (int i = 0; i < states.size(); i++) {
                adapter.items.add(states.get(i).getName());
                if (AppHelpers.isStateFlagSet(states.get(i).getId())) {
                    adapter.checked.add(i);
                }
            }
            adapter.itemClickListener = (i, view) -> host.toggleState(states.get(i).getId());
            ((RecyclerView) v.findViewById(R.id.states_list)).setAdapter(adapter);
            return;
        }
        int featureId = item.feature.getId();
        ((TextView) v.findViewById(R.id.name)).setText(item.feature.getName());
        StringBuilder chosen = new StringBuilder();
        for (State state : states) {
            if (AppHelpers.isStateFlagSet(state.getId())) {
                // Joins the set states with ", ": for states A, B, C with A and C set, the text is
                // "A, C". When none are set, the selection text and the clear button are hidden.
                chosen.append(chosen.length() > 0 ? ", " : "").append(state.getName());
            }
        }
        TextView selection = v.findViewById(R.id.selection);
        selection.setText(chosen);
        selection.setVisibility(chosen.length() > 0 ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.clear_button).setVisibility(chosen.length() > 0 ? View.VISIBLE : View.GONE);
        // The tags carry the feature id that handleViewClick casts back to Integer, so both
        // buttons need them on every bind.
        v.findViewById(R.id.clear_button).setTag(featureId);
        v.findViewById(R.id.info_button).setTag(featureId);
        v.findViewById(R.id.info_button).setVisibility(item.feature.getHasFactSheet() ? View.VISIBLE : View.GONE);
    }

    /** A feature with states (type 1) opens on them here; any other is a group the host opens. */
    @Override
    public void expand(int row) {
        Feature feature = items.get(row).feature;
        if (feature.getFeatureType() != 1) {
            host.onGroupOpened(feature);
            return;
        }
        super.expand(row);
        // onStatesOpened fires only if, after super.expand, expandedPosition is the position right
        // after this row (row 2 gives 3); otherwise the host is not told.
        if (expandedPosition == row + 1) {
            host.onStatesOpened(feature.getId());
        }
    }

    /** The clear and info buttons of a feature row (tagged with the feature id). */
    public static void handleViewClick(FeaturesAdapterNew adapter, View v) {
        int featureId = (Integer) v.getTag();
        if (v.getId() == R.id.clear_button) {
            adapter.host.unselectFeature(featureId);
        } else {
            adapter.host.openFeature(featureId);
        }
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        public HistoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
