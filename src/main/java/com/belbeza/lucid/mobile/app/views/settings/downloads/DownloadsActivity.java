/*
 * Lists every key held by AppContainer as one formatted line in an ItemsAdapter and marks the
 * current key's row as checked. The list is built once in onCreate and is not refreshed
 * afterwards.
 */
package com.belbeza.lucid.mobile.app.views.settings.downloads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.mobile.ricedoctor_assam_en.R;

import core.AppContainer;
import items.ItemsAdapter;
import keys.ContentKey;

/**
 * The keys the app holds, with their version; the loaded one is checked.
 */
public class DownloadsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);
        ItemsAdapter adapter = new ItemsAdapter();
        ContentKey current = AppContainer.getInstance().getCurrentKey();
        // Rows follow the iteration order of the keys map.
        for (ContentKey key : AppContainer.getInstance().keys.values()) {
            // The current key is found by identity, not equals, so it must be the very object the
            // map holds.
            if (key == current) {
                // The index is taken before the add, so it is the position this key's line is
                // about to take; for example, a current key third in the map gets index 2.
                adapter.checked.add(adapter.items.size());
            }
            adapter.items.add(getString(R.string.downloads_key, key.title, key.version,
                    getString(key == current ? R.string.downloads_loaded : R.string.downloads_available)));
        }
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }
}
