/*
 * Lists the entities held in the selection store as multiple-choice rows, tracks which positions
 * the user has toggled, and decides which ids to compare. getItemsToCompare returns the toggled
 * ones, or all of them when fewer than two are toggled. CalculateDifferencesTask counts the
 * differing features for its items in the background and opens DifferencesActivity only when that
 * count is above zero. The task's items must be set before it runs, and their first id is the
 * baseline column.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.util.AppHelpers;
import core.AppContainer;
import logging.AppLog;
import ui.listeners.ClickDispatchListener;

/**
 * Pick the remaining entities to compare (all listed when fewer than two are picked); calculate
 * opens their differences.
 */
public class DifferencesListActivity extends AppCompatActivity {

    public final String logTag = "DifferencesList";
    /**
     * Kept in list order, so a list position indexes this list.
     */
    public final List<Entity> entities = new ArrayList<>();
    /** Positions picked in the list. */
    public final Set<Integer> selectedItems = new TreeSet<>();
    public ArrayAdapter<String> listAdapter;
    public TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_differences_list);
        setTitle(getIntent().getStringExtra("_title"));
        messageView = findViewById(R.id.message);
        if (getIntent().getBooleanExtra("_help_on_start", false)) {
            messageView.setText(R.string.differences_help);
        }
        try {
            // The store's ids pass through a HashSet, so each id is queried once; the row order is
            // whatever the IN query returns.
            entities.addAll(AppContainer.getInstance().getDatabaseHelper().getEntityDao()
                    .getEntities(new HashSet<>(AppContainer.getInstance().getSelectionStore().getEntityIds())));
        } catch (SQLException e) {
            // On error the list stays empty, but the screen is still built.
            AppLog.error(e, "entities");
        }
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        for (Entity entity : entities) {
            listAdapter.add(AppHelpers.getDisplayName(entity));
        }
        ListView list = findViewById(R.id.list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // remove returns false when the position was not picked, so each click toggles it: a
            // second click on the same row unpicks it.
            if (!selectedItems.remove(position)) {
                selectedItems.add(position);
            }
        });
        findViewById(R.id.calculate_button).setOnClickListener(new ClickDispatchListener(this, 0));
    }

    /**
     * Messages share the text view that shows the help text on start.
     */
    public void showError(String message) {
        messageView.setText(message);
    }

    /** Ids of the picked entities when two or more are picked, else of all listed. */
    public ArrayList<Integer> getItemsToCompare() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < entities.size(); i++) {
            // With five entities and only position 2 picked, fewer than two are picked, so all
            // five ids are returned; with positions 1 and 3 picked, only those two are.
            if (selectedItems.size() < 2 || selectedItems.contains(i)) {
                ids.add(entities.get(i).getId());
            }
        }
        return ids;
    }

    /** Counts the features the items differ in; none gives an error, else their page opens. */
    public class CalculateDifferencesTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Ids to compare, set before execute; the first one is the baseline.
         */
        public List<Integer> items;

        public CalculateDifferencesTask(DifferencesListActivity activity) {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // A feature counts when some item's states differ from the first item's. items
                // must hold at least one id, or get(0) throws.
                return DifferencesActivity.differingFeatures(items.get(0), items).size();
            } catch (SQLException e) {
                AppLog.error(e, "differences");
                // A database error counts as zero differences, so the user sees the none message
                // instead of an empty page.
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer count) {
            // Zero means every compared entity has the same states on every feature, so no table
            // is opened.
            if (count == 0) {
                showError(getString(R.string.differences_none));
            } else {
                // items is copied into an ArrayList because the extra accepts only that type.
                startActivity(new Intent(DifferencesListActivity.this, DifferencesActivity.class)
                        .putIntegerArrayListExtra("_item_ids", new ArrayList<>(items)));
            }
        }
    }
}
