package u6;

/**
 * SettingsActivity's name for listeners.ItemClickListener (onViewClicked).
 */
public interface ViewClickListener extends listeners.ItemClickListener {
}
