/*
 * Turns a list of SettingsItem into rows, using the toggle layout for view type 3 and a shared
 * name-and-hint layout for the other types. Each row root, and for toggles the switch as well,
 * gets a click listener built with this adapter. Binding stores the key and position as view tags
 * so that a clicked view can be traced back to its item. The caller fills items and
 * viewClickListener.
 */
package com.belbeza.lucid.mobile.app.views.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.settings.model.SettingsItem;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.util.ArrayList;
import java.util.List;

import listeners.ItemClickListener;

import ui.listeners.AdapterClickListener;

/**
 * Settings rows by view type: 1 group or action and 2 choice (name and hint), 3 toggle (plus a
 * switch). Row roots are tagged with the key and position, switches with the key; clicks go to
 * viewClickListener.
 */
public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public ItemClickListener viewClickListener;
    public final List<SettingsItem> items = new ArrayList<>();

    public SettingsAdapter(Context context) {
        this.context = context;
    }

    /** The item with this key, or null. */
    public SettingsItem getItem(String key) {
        for (SettingsItem item : items) {
            if (item.getKey().equals(key)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type other than 3, including 1 and 2, uses settings_item_row.
        int layout = viewType == 3 ? R.layout.settings_toggle_row : R.layout.settings_item_row;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        view.setOnClickListener(new AdapterClickListener(this, 5));
        if (viewType == 3) {
            view.findViewById(R.id.toggle).setOnClickListener(new AdapterClickListener(this, 5));
        }
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingsItem item = items.get(position);
        View view = holder.itemView;
        view.setTag(R.id.key, item.getKey());
        // The position tag is set at bind time, so after items changes the adapter must be
        // notified for the tags to stay correct.
        view.setTag(R.id.position, position);
        ((TextView) view.findViewById(R.id.name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.hint)).setText(item.getHint());
        if (item.getViewType() == 3) {
            CompoundButton toggle = view.findViewById(R.id.toggle);
            toggle.setTag(R.id.key, item.getKey());
            // Only a value of 1 shows as on; any other value, such as 0 or 2, shows as off.
            toggle.setChecked(item.getValue() == 1);
        }
    }
}
