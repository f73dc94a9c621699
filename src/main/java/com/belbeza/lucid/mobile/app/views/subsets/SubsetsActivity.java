/*
 * Lists the key's subsets of one type, checks those already chosen, and toggles a subset's
 * membership when its row is tapped. It edits the id list held by the shared SubsetStore in place,
 * so other readers see the change before subsets_changed carries that same list. Rows are built in
 * query order, so an adapter position is also the index into subsets.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.core.model.Subset;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.events.Event;
import app.events.EventBus;
import core.AppContainer;
import items.ItemsAdapter;
import logging.AppLog;

/**
 * The key's subsets of one type ("_subset_type"); a tap adds or removes a subset from the chosen
 * ones and posts subsets_changed.
 */
public class SubsetsActivity extends AppCompatActivity {

    public final ItemsAdapter adapter = new ItemsAdapter();
    public final List<Subset> subsets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);
        List<Integer> chosen = AppContainer.getInstance().getSubsets().subsetIds;
        try {
            // Without the extra the type defaults to 1; if the query fails, the list stays empty
            // and the error is only logged.
            subsets.addAll(AppContainer.getInstance().getDatabaseHelper().getSubsetDao()
                    .queryFor("type", getIntent().getByteExtra("_subset_type", (byte) 1)));
        } catch (SQLException e) {
            AppLog.error(e, "subsets");
        }
        for (int i = 0; i < subsets.size(); i++) {
            adapter.items.add(subsets.get(i).getName());
            if (chosen.contains(subsets.get(i).getId())) {
                adapter.checked.add(i);
            }
        }
        adapter.itemClickListener = (position, view) -> {
            Integer id = subsets.get(position).getId();
            // id is a boxed Integer, so remove(Object) drops the matching id, not the element at
            // that index; false means it wasn't chosen, so it is added.
            if (chosen.remove(id)) {
                adapter.checked.remove(position);
            } else {
                chosen.add(id);
                adapter.checked.add(position);
            }
            adapter.notifyItemChanged(position);
            EventBus.getInstance().post("subsets_changed", new Event(chosen));
        };
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }
}
