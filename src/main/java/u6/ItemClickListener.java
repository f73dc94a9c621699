package u6;

/**
 * SettingsActivity's name for listeners.DialogListener (onDialogResult).
 */
public interface ItemClickListener extends listeners.DialogListener {
}
