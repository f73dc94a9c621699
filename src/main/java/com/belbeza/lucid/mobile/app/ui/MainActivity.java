/*
 * Runs the identification screen: a RecyclerView of features driven by FeaturesPresenter and
 * StatesPresenter, a RemainingFragment for the entities, a drawer of actions, and a menu of other
 * screens. onCreate attaches both presenters and asks for the features. Results come back through
 * the FeaturesView and StatesView callbacks, which fill adapter.items and refresh the fragment.
 * User actions from the adapter go out as presenter calls or EventBus posts, and the progress view
 * they show stays until a refresh or a new feature list hides it. The receiver and presenters
 * attached in onCreate are released in onDestroy, so the two methods must stay paired.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.app.views.search.SearchActivity;
import com.belbeza.lucid.mobile.app.views.submissions.SubmissionsActivity;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.State;
import com.belbeza.mobile.ricedoctor_assam_en.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import app.actions.Action;
import app.drawer.rows.ActionRow;
import app.drawer.rows.DividerRow;
import app.drawer.rows.DrawerAdapter;
import app.drawer.rows.HeaderRow;
import app.drawer.rows.TitleSubtitleRow;
import app.events.Event;
import app.events.EventBus;
import app.feature.FeaturesPresenter;
import app.feature.FeaturesView;
import app.intro.ActionReceiver;
import androidx.core.util.Pair;
import app.states.StatesPresenter;
import app.states.StatesView;
import core.AppContainer;

/**
 * The identification screen: the features with their states above, the remaining and discarded
 * entities below, the drawer of actions, and a menu for search, history and submissions.
 */
public class MainActivity extends AppCompatActivity implements FeaturesView, StatesView, FeaturesAdapterNew.Host {

    /** Drawer rows after the header: action names (null for rows without one) and labels. */
    private static final String[] DRAWER_ACTIONS = {"about", "glossary", "howTo", "terms", null, "differences", "subsets", "downloads", "settings"};
    /**
     * Parallel to DRAWER_ACTIONS index by index, with 0 where a divider has no label; both arrays
     * must keep the same length and order.
     */
    private static final int[] DRAWER_LABELS = {R.string.about, R.string.glossary, R.string.title_how_to, R.string.terms, 0, R.string.differences, R.string.subsets, R.string.downloads, R.string.title_settings};

    /**
     * Created for each activity, whereas statesPresenter is a shared instance that onDestroy
     * detaches.
     */
    public final FeaturesPresenter presenter = new FeaturesPresenter();
    public final StatesPresenter statesPresenter = StatesPresenter.getInstance();
    /**
     * Handles action broadcasts while registered; its static createAction also builds the drawer's
     * actions.
     */
    public final ActionReceiver receiver = new ActionReceiver();
    public FeaturesAdapterNew adapter;
    public RemainingFragment remaining;
    public DrawerLayout drawer;
    public View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation button, and syncState sets the
        // button's icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        DrawerAdapter rows = new DrawerAdapter(this);
        rows.add(new HeaderRow(getString(R.string.app_name)));
        for (int i = 0; i < DRAWER_ACTIONS.length; i++) {
            // A null action name makes a divider; every other row gets the label at the same
            // index.
            rows.add(DRAWER_ACTIONS[i] == null ? new DividerRow() : new ActionRow(null, R.drawable.ic_drawer_action, DRAWER_LABELS[i]));
        }
        // The key row comes after the action rows, so its position falls outside the range mapped
        // below, and a click on it only closes the drawer.
        rows.add(new TitleSubtitleRow(2, getString(R.string.drawer_key), AppContainer.getInstance().getCurrentKey().title));
        ListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(rows);
        drawerList.setOnItemClickListener((parent, view, position, id) -> {
            drawer.closeDrawer(GravityCompat.START);
            // Position 0 is the header, so position p maps to DRAWER_ACTIONS[p - 1]; position 6
            // gives "differences". The header, dividers and key row give null.
            String name = position > 0 && position <= DRAWER_ACTIONS.length ? DRAWER_ACTIONS[position - 1] : null;
            // When createAction returns null for a name, the click only closes the drawer.
            Action<Boolean> action = name == null ? null : ActionReceiver.createAction(this, name);
            if (action != null) {
                // The action's run result goes straight to its own onResult on the UI thread.
                action.onResult(action.run());
            }
        });

        progress = findViewById(R.id.progress);
        adapter = new FeaturesAdapterNew(this);
        RecyclerView list = findViewById(R.id.features_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // A fresh start adds the fragment, while a recreated activity looks up the restored one,
        // so there is never a second copy.
        if (savedInstanceState == null) {
            remaining = new RemainingFragment();
            // commitNow attaches the fragment at once, so remaining is ready before any callback
            // calls refresh on it.
            getSupportFragmentManager().beginTransaction().replace(R.id.remaining_container, remaining).commitNow();
        } else {
            remaining = (RemainingFragment) getSupportFragmentManager().findFragmentById(R.id.remaining_container);
        }

        // Registered for the app's action intent name, the same name EntityActivity broadcasts on.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(getString(R.string.action_intent_name)));
        presenter.attachView(this);
        statesPresenter.attachView(this);
        // Shown until a feature callback such as showFeatures hides it.
        showLoading();
        presenter.loadFeatures(-1, -1);
    }

    /** Back from another screen: the settings there may have split the entities again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the rows and the remaining entities from the current data without asking the
        // presenter for features again.
        refreshAll();
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's registration; detaching the shared states presenter stops it calling
        // this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        presenter.onDestroy();
        statesPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (id == R.id.action_history) {
            // Request code 1 is the one onActivityResult checks for a restored session.
            startActivityForResult(new Intent(this, HistoryActivity.class).putExtra("_title", getString(R.string.history)), 1);
        } else if (id == R.id.action_submissions) {
            startActivity(new Intent(this, SubmissionsActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A restored session reloads the features through restore_session; the lists redraw here.
        if (requestCode == 1 && data != null && data.getBooleanExtra("_restored_session", false)) {
            refreshAll();
        }
    }

    // FeaturesView

    @Override
    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        // Anchored on the features list.
        Snackbar.make(findViewById(R.id.features_list), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showFeatures(int featureId, List features) {
        // The featureId is not used; the list replaces whatever rows were shown.
        setFeatures(features);
    }

    /** The features of the group featureId (-1: the top level), the group first. */
    @Override
    public void showStatesForFeature(int featureId, List features) {
        setFeatures(features);
    }

    /** Opens the feature that holds stateId. */
    @Override
    public void selectState(int stateId) {
        // Searches only the rows already loaded; a state not found in them leaves the list
        // unchanged.
        for (int row = 0; row < adapter.items.size(); row++) {
            for (State state : adapter.items.get(row).states) {
                if (state.getId() == stateId) {
                    // The expanded position is set one above the row index, so a state in row 0
                    // sets position 1.
                    adapter.expandedPosition = row + 1;
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void reloadFeature(int stateId) {
        // Both of these callbacks redraw from the current data and ignore their ids.
        refreshAll();
    }

    @Override
    public void setFeatureUnselected(int featureId) {
        refreshAll();
    }

    @Override
    public void refreshAll() {
        // The list and the remaining fragment are both redrawn, because either may change with a
        // selection.
        hideProgress();
        adapter.notifyDataSetChanged();
        remaining.refresh();
    }

    @Override
    public void reloadSubsets() {
        // Only the entity lists depend on subsets here, so the feature rows are left as they are.
        remaining.refresh();
    }

    private void setFeatures(List features) {
        hideProgress();
        // Replaces the rows inside the adapter's own list and collapses any open row with -1.
        adapter.items.clear();
        adapter.items.addAll(features);
        adapter.expandedPosition = -1;
        adapter.notifyDataSetChanged();
        remaining.refresh();
    }

    // StatesView

    /** The states of featureId within the current subsets. */
    @Override
    public void showStates(int featureId, List states) {
        // Each row for that feature gets the states; the adapter is notified even when no row
        // matches.
        for (FeatureItem item : adapter.items) {
            if (item.feature.getId() == featureId) {
                item.setStates(states);
            }
        }
        adapter.notifyDataSetChanged();
    }

    // FeaturesAdapterNew.Host

    @Override
    public void onStatesOpened(int featureId) {
        // The answer comes back in showStates through the attached StatesView.
        statesPresenter.loadStates(featureId);
    }

    /** Shows the group with its features, or its parent's features when it is already shown. */
    @Override
    public void onGroupOpened(Feature group) {
        // A group that is already selected goes back to its parent: opening group 7 while 7 is
        // selected posts 7's parent id, and otherwise posts 7.
        int featureId = group.getId() == presenter.selectedFeatureId ? group.getParentId() : group.getId();
        showLoading();
        // Sent through the event bus rather than the presenter; the pair carries the feature id
        // and true.
        EventBus.getInstance().post("feature_selected", new Event(new Pair<>(featureId, true)));
    }

    @Override
    public void openFeature(int featureId) {
        startActivity(new Intent(this, FeatureActivity.class).putExtra("_item_id", featureId));
    }

    @Override
    public void unselectFeature(int featureId) {
        showLoading();
        // The progress view stays until the presenter's answer comes back through a refresh
        // callback.
        presenter.unselectFeature(featureId);
    }

    @Override
    public void toggleState(int stateId) {
        showLoading();
        // Posts the state id in the same way onGroupOpened posts a feature id, leaving progress
        // shown until a callback hides it.
        EventBus.getInstance().post("state_selected", new Event(new Pair<>(stateId, true)));
    }
}
