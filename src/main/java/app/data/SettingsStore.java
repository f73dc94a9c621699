/*
 * Holds three identification settings in public fields, loaded from shared preferences in the
 * constructor, with DefaultSettings as the fallback. Callers change the fields and then call save,
 * which writes them back and splits the current identification again.
 */
package app.data;

import android.content.SharedPreferences;

import core.AppContainer;
import core.DefaultSettings;
import prefs.PrefsHolder;

/**
 * The identification settings, kept in the preferences under the keys the settings screen uses.
 */
public class SettingsStore {
    public final DefaultSettings defaults = new DefaultSettings();
    public boolean allowMisinterpretations;
    public boolean retainUncertainties;
    public int matchingType;

    public SettingsStore() {
        SharedPreferences prefs = PrefsHolder.getInstance().preferences;
        allowMisinterpretations = prefs.getBoolean("settings_key_allow_misints", defaults.allowMisinterpretations);
        retainUncertainties = prefs.getBoolean("settings_key_retain_uncerts", defaults.retainUncertainties);
        matchingType = prefs.getInt("settings_key_matching_type", defaults.matchingType);
    }

    /**
     * Keeps the settings and applies them to the current identification.
     */
    public void save() {
        // apply writes to disk in the background; meanwhile the fields keep the new values in
        // memory.
        PrefsHolder.getInstance().preferences.edit()
                .putBoolean("settings_key_allow_misints", allowMisinterpretations)
                .putBoolean("settings_key_retain_uncerts", retainUncertainties)
                .putInt("settings_key_matching_type", matchingType).apply();
        // Splits the entities into remaining and discarded again, e.g. after
        // allowMisinterpretations turns on, scores of 4 start to count as matches.
        AppContainer.getInstance().getSelectionStore().update();
    }
}
