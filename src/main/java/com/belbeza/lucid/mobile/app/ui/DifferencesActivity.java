/*
 * Shows a comparison table for the entities whose ids arrive in the intent. onCreate loads those
 * entities into spinnerItems and the spinner, and hands selection to DifferencesSpinnerListener.
 * differingFeatures builds a grid of state names, one row per feature and one cell per entity, and
 * keeps only the rows where some entity differs from the chosen column. LoadDifferencesTask turns
 * that grid into HTML off the UI thread, with the picked entity's column first. The task reads
 * spinnerItems, which onCreate must have filled, and its item field must be set before it runs.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.State;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import app.util.AppHelpers;
import core.AppContainer;
import logging.AppLog;
import ui.listeners.DifferencesSpinnerListener;
import ui.listeners.LoadHtmlRunnable;

/**
 * The differences of the entities "_item_ids": the spinner picks one, the page shows a table of
 * the features where its states differ from another's, its column first.
 */
public class DifferencesActivity extends AppCompatActivity {

    public final String logTag = "Differences";
    /**
     * Kept in intent order and parallel to the spinner's names, so one spinner position indexes
     * both.
     */
    public final List<Entity> spinnerItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_differences);
        setTitle(R.string.differences);
        ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
        try {
            // The extra has to be present, because iterating a null list throws.
            for (int id : getIntent().getIntegerArrayListExtra("_item_ids")) {
                Entity entity = AppContainer.getInstance().getDatabaseHelper().getEntityDao().queryForId(id);
                spinnerItems.add(entity);
                names.add(AppHelpers.getDisplayName(entity));
            }
        } catch (SQLException e) {
            AppLog.error(e, "entities");
        }
        Spinner spinner = findViewById(R.id.spinner);
        spinner.setAdapter(names);
        spinner.setOnItemSelectedListener(new DifferencesSpinnerListener(this));
    }

    /**
     * Feature id to the state names of each entity of ids (in that order), for the features where
     * the states of itemId differ from another entity's.
     */
    public static Map<Integer, List<Set<String>>> differingFeatures(int itemId, List<Integer> ids) throws SQLException {
        // A TreeMap keeps the rows in ascending feature id order, which becomes the row order of
        // the HTML table.
        Map<Integer, List<Set<String>>> table = new TreeMap<>();
        for (int i = 0; i < ids.size(); i++) {
            for (State state : AppContainer.getInstance().getDatabaseHelper().getStateDao().getStatesForEntity(ids.get(i))) {
                // The first state seen for a feature creates one empty cell per entity, so every
                // row has ids.size() cells, even for entities with no state on that feature.
                if (!table.containsKey(state.getFeatureId())) {
                    List<Set<String>> cells = new ArrayList<>();
                    for (int j = 0; j < ids.size(); j++) {
                        cells.add(new TreeSet<>());
                    }
                    table.put(state.getFeatureId(), cells);
                }
                // Cell i gathers all of entity i's state names for this feature; the TreeSet sorts
                // them and drops repeats.
                table.get(state.getFeatureId()).get(i).add(state.getName());
            }
        }
        // itemId must be in ids; otherwise indexOf gives -1 and cells.get(-1) throws inside the
        // filter below.
        int column = ids.indexOf(itemId);
        // A row is dropped when every cell equals the chosen column's cell as a set. Cells {red},
        // {red}, {blue} give a count of 2 out of 3, so that row stays, while {red}, {red}, {red}
        // goes. Two empty cells also count as equal.
        table.values().removeIf(cells -> Collections.frequency(cells, cells.get(column)) == cells.size());
        return table;
    }

    /** Builds the table for item, then shows it in the web view. */
    public class LoadDifferencesTask extends AsyncTask<Void, Void, String> {

        /**
         * The entity whose column comes first and whose states are the baseline of the comparison.
         */
        public Entity item;

        /**
         * The activity argument is not stored; as an inner class, the task reaches the activity as
         * its enclosing instance.
         */
        public LoadDifferencesTask(DifferencesActivity activity) {
        }

        @Override
        protected String doInBackground(Void... params) {
            List<Entity> columns = new ArrayList<>(spinnerItems);
            // Removes the first element equal to item and puts item back at index 0, so column 0
            // of the table is always the picked entity.
            columns.remove(item);
            columns.add(0, item);
            // ids is filled in header order, so the cells of each row line up with the header
            // cells.
            List<Integer> ids = new ArrayList<>();
            // The empty first header cell sits above the column of feature names.
            StringBuilder html = new StringBuilder("<html><body><table border=\"1\"><tr><th></th>");
            for (Entity entity : columns) {
                ids.add(entity.getId());
                html.append("<th>").append(TextUtils.htmlEncode(AppHelpers.getDisplayName(entity))).append("</th>");
            }
            html.append("</tr>");
            try {
                DatabaseHelper db = AppContainer.getInstance().getDatabaseHelper();
                for (Map.Entry<Integer, List<Set<String>>> row : differingFeatures(item.getId(), ids).entrySet()) {
                    // Each row looks up its feature name separately; feature, entity and state
                    // names are all HTML-encoded before they go into the markup.
                    html.append("<tr><td>").append(TextUtils.htmlEncode(db.getFeatureDao().getFeatureName(row.getKey()))).append("</td>");
                    for (Set<String> cell : row.getValue()) {
                        // Several states in one cell are joined with commas, and an empty cell
                        // gives an empty td.
                        html.append("<td>").append(TextUtils.htmlEncode(TextUtils.join(", ", cell))).append("</td>");
                    }
                    html.append("</tr>");
                }
            } catch (SQLException e) {
                AppLog.error(e, "differences");
            }
            return html.append("</table></body></html>").toString();
        }

        @Override
        protected void onPostExecute(String html) {
            // The runnable gets the finished HTML and this activity, and is posted through
            // runOnUiThread.
            runOnUiThread(new LoadHtmlRunnable(DifferencesActivity.this, html));
        }
    }
}
