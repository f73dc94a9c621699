/*
 * Shows the app's settings as rows in a RecyclerView and applies changes made through them. The
 * group field chooses which rows loadItems builds: null gives the top level with group entries,
 * while "group_key_options" gives the option toggles, a matching-type choice and a reset action.
 * Clicks are routed by view id and by the row's view type: 1 opens a group or runs an action, 2
 * opens a confirm dialog whose answer returns through onDialogResult under request code 1008, and
 * 3 flips a toggle. Each change is written to the shared SettingsStore, which is saved, and
 * mirrored in preferences under "settings_" plus the item key. Back moves from a group to the top
 * level before the activity closes.
 */
package com.belbeza.lucid.mobile.app.views.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.views.settings.adapter.SettingsAdapter;
import com.belbeza.lucid.mobile.app.views.settings.downloads.DownloadsActivity;
import com.belbeza.lucid.mobile.app.views.settings.model.SettingsItem;
import com.belbeza.mobile.ricedoctor_assam_en.R;

import checks.InputChecks;

import androidx.appcompat.app.ActionBar;

import dialogs.ConfirmDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import core.AppContainer;
import core.DefaultSettings;

import base.BaseActivity;

import app.navigation.ActivityLauncher;

import logging.AppLog;

import prefs.PrefsHolder;

import utils.AppUtils;

import text.LocalizedText;

import listeners.DialogListener;
import listeners.ItemClickListener;

import app.data.SettingsStore;

public class SettingsActivity extends BaseActivity implements ItemClickListener, DialogListener {

    @BindView(R.id.container)
    public ViewGroup mContainer;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Holds the row list; loadItems replaces its items in place, and clicks look rows up in it by
     * key.
     */
    public SettingsAdapter adapter;
    /**
     * The open group key, or null for the top level.
     */
    public String group;
    /**
     * The top-level title, taken from the "_title" extra or the default settings title; openGroup
     * falls back to it when leaving a group.
     */
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this, getWindow().getDecorView());

        title = getIntent().getStringExtra("_title");
        if (InputChecks.isEmpty(title)) {
            title = getString(R.string.title_settings);
        }
        group = getIntent().getStringExtra("_settings_group");

        // The adapter must exist and be attached before loadItems runs, because loadItems writes
        // straight into adapter.items.
        adapter = new SettingsAdapter(this);
        adapter.viewClickListener = this;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);

        loadItems();

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        AppLog.verbose("onOptionsItemSelected, itemId: %d", itemId);

        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Inside a group, back returns to the top-level list instead of finishing the activity.
        if (group != null) {
            openGroup(null);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onViewClicked(View view) {
        AppLog.debug("onViewClicked...");

        if (view.getId() == R.id.container) {
            // Rows carry their settings key as a view tag, and the key is used to look the item up
            // in the adapter.
            String itemKey = AppUtils.getStringTag(view, R.id.key);
            SettingsItem item = adapter.getItem(itemKey);
            if (item.getViewType() == 1) {
                AppLog.debug("onActionItemSelected: %s", item.getKey());

                if (item.getKey().startsWith("group_")) {

                    // Downloads opens its own activity; any other group key opens the key options
                    // list in this same activity.
                    if (item.getKey().equalsIgnoreCase("group_downloads")) {
                        AppLog.debug("openDownloads...");
                        Intent openDownloads = new Intent(this, DownloadsActivity.class);
                        startActivity(openDownloads);
                    } else {
                        openGroup("group_key_options");
                    }
                } else {

                    if (item.getKey().equalsIgnoreCase("key_reset_defaults")) {

                        // Reset restores the two toggles to their DefaultSettings values, saving
                        // the store and updating the row and listeners for each in turn.
                        DefaultSettings defaults = AppContainer.getInstance().getSettingsStore().defaults;

                        SettingsStore settingsStore = AppContainer.getInstance().getSettingsStore();
                        settingsStore.allowMisinterpretations = defaults.allowMisinterpretations;
                        settingsStore.save();
                        SettingsItem allowMisints = adapter.getItem("key_allow_misints");
                        allowMisints.setValue(defaults.allowMisinterpretations ? 1 : 0);
                        ActivityLauncher.notifySettingChanged("key_allow_misints");

                        settingsStore = AppContainer.getInstance().getSettingsStore();
                        settingsStore.retainUncertainties = defaults.retainUncertainties;
                        settingsStore.save();
                        SettingsItem retainUncerts = adapter.getItem("key_retain_uncerts");
                        retainUncerts.setValue(defaults.retainUncertainties ? 1 : 0);
                        ActivityLauncher.notifySettingChanged("key_retain_uncerts");

                        // refresh every row of the list
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }

            } else if (item.getViewType() == 2) {
                AppLog.debug("onChoiceItemSelected: %s", item.getKey());

                if (item.getKey().equals("key_matching_type")) {
                    String title = getString(R.string.settings_key_matching_type_name);
                    String message = getString(R.string.settings_key_matching_type_message);
                    // The same code is checked in onDialogResult to recognise this dialog's
                    // answer.
                    int requestCode = 1008;

                    ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(requestCode, message);
                    dialog.requireArguments().putString("_title", title);
                    dialog.requireArguments().putBoolean("_cancelable", false);
                    // The item key travels with the dialog as its data, so the result handler
                    // knows which row to update.
                    dialog.requireArguments().putSerializable("_data", item.getKey());
                    // The positive button means all states and stores 1; the negative means any
                    // state and stores 0.
                    dialog.requireArguments().putString("_positive_text", getString(R.string.settings_key_matching_type_all_states));
                    dialog.requireArguments().putString("_negative_text", getString(R.string.settings_key_matching_type_any_state));
                    dialog.show(getSupportFragmentManager(), "_confirm_dialog");
                }

            } else if (item.getViewType() == 3) {

                toggleItem(item);

                // The row's adapter position comes from another view tag and is refreshed alone.
                int position = AppUtils.getIntTag(view, R.id.position);
                adapter.notifyItemChanged(position);

            }

        } else if (view.getId() == R.id.toggle) {
            String itemKey = AppUtils.getStringTag(view, R.id.key);
            SettingsItem item = adapter.getItem(itemKey);
            if (item.getViewType() == 3) {
                toggleItem(item);
            }
        }
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Serializable data) {
        AppLog.debug("onDialogResult, request: %d, result: %d", requestCode, resultCode);

        if (requestCode == 1008) {
            String itemKey = data.toString();

            // RESULT_OK maps to 1 (all states); any other result, including the negative button,
            // maps to 0.
            boolean checked = resultCode == Activity.RESULT_OK;
            int value = checked ? 1 : 0;
            AppLog.debug("updateChoiceItem: %s, value: %d", itemKey, value);
            SettingsItem item = adapter.getItem(itemKey);
            if (item != null && item.getViewType() == 2) {
                item.setValue(value);

                if (item.getKey().equals("key_matching_type")) {
                    // Value 1 gives matching type 1 and 0 gives 0, matching how loadItems reads
                    // the store back.
                    int matchingType = value != 1 ? 0 : 1;
                    SettingsStore settingsStore = AppContainer.getInstance().getSettingsStore();
                    settingsStore.matchingType = matchingType;
                    settingsStore.save();
                }

                // Choice rows are stored as an int under "settings_key_matching_type", while
                // toggles are stored as booleans; commit writes synchronously.
                String key = "settings_" + itemKey;
                SharedPreferences.Editor editor = PrefsHolder.getInstance().preferences.edit();
                editor.putInt(key, value);
                editor.commit();
            }

            int position = -1;
            // The position is found by a case-insensitive key search; if no row matches, position
            // stays -1 and nothing is refreshed.
            for (int index = 0; adapter.items != null && index < adapter.items.size(); index++) {
                if (adapter.items.get(index).getKey().equalsIgnoreCase(itemKey)) {
                    position = index;
                    break;
                }
            }
            if (position >= 0) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Builds the rows for the current group and replaces the adapter's list with them, so it is
     * called again whenever group changes.
     */
    public final void loadItems() {
        List<SettingsItem> items = new ArrayList<>();

        if ("group_key_options".equalsIgnoreCase(group)) {
            items.add(createToggleItem("key_allow_misints", AppContainer.getInstance().getSettingsStore().allowMisinterpretations));
            items.add(createToggleItem("key_retain_uncerts", AppContainer.getInstance().getSettingsStore().retainUncertainties));
            // the matching type is a choice row (view type 2): 1 all states, 0 any state
            SettingsItem matchingType = createToggleItem("key_matching_type", AppContainer.getInstance().getSettingsStore().matchingType == 1);
            matchingType.setViewType(2);
            items.add(matchingType);
            items.add(createGroupItem("key_reset_defaults"));
        } else {
            items.add(createGroupItem("group_key_options"));

            // The downloads entry is shown only when the localized enable_downloads flag is true.
            if (LocalizedText.getBoolean(R.bool.enable_downloads)) {
                items.add(createGroupItem("group_downloads"));
            }
        }
        adapter.items.clear();
        adapter.items.addAll(items);
        // notify the adapter that the whole data set changed
        adapter.notifyDataSetChanged();
    }

    /**
     * Flips a toggle between 1 and 0, e.g. from 1 to 0 so allowMisinterpretations becomes false,
     * then saves the matching store field and the preference.
     */
    public final void toggleItem(SettingsItem item) {
        AppLog.debug("onToggleItemSelected: %s", item.getKey());

        int value = item.getValue() == 1 ? 0 : 1;
        item.setValue(value);

        if (item.getKey().equals("key_allow_misints")) {
            boolean allowMisints = value != 0;
            SettingsStore settingsStore = AppContainer.getInstance().getSettingsStore();
            settingsStore.allowMisinterpretations = allowMisints;
            settingsStore.save();

        } else if (item.getKey().equals("key_retain_uncerts")) {
            boolean retainUncerts = value != 0;
            SettingsStore settingsStore = AppContainer.getInstance().getSettingsStore();
            settingsStore.retainUncertainties = retainUncerts;
            settingsStore.save();
        }

        String key = "settings_" + item.getKey();
        boolean enabled = value != 0;
        PrefsHolder.getInstance().putBoolean(key, enabled);
    }

    /**
     * Group and action rows use view type 1; their name and hint come from localized strings, e.g.
     * "group_downloads" reads "settings_group_downloads_name" and "settings_group_downloads_hint".
     */
    public final SettingsItem createGroupItem(String key) {
        SettingsItem item = new SettingsItem(key);
        item.setViewType(1);
        String prefixKey = "settings_" + key;
        item.setName(LocalizedText.getString(prefixKey + "_name"));
        item.setHint(LocalizedText.getString(prefixKey + "_hint"));
        return item;
    }

    /**
     * Toggle rows use view type 3 and hold the boolean as 1 or 0.
     */
    public final SettingsItem createToggleItem(String key, boolean value) {
        SettingsItem item = new SettingsItem(key);
        item.setViewType(3);
        item.setValue(value ? 1 : 0);
        String prefixKey = "settings_" + key;
        item.setName(LocalizedText.getString(prefixKey + "_name"));
        item.setHint(LocalizedText.getString(prefixKey + "_hint"));
        return item;
    }

    /**
     * Switches the shown list to the given group, or to the top level for null, and titles it from
     * "settings_<group>_name" or the stored top-level title.
     */
    public final void openGroup(String group) {
        AppLog.debug("openSettingsWithGroup: %s", group);

        this.group = group;
        loadItems();

        String title = this.title;
        if (this.group != null) {
            title = LocalizedText.getString("settings_" + group + "_name");
        }
        setTitle(title);
    }
}
