package app.events;

// Callers also name this events.EventHandler (implementing onEventReceived). Receives the events
// of the keys it registered for.
public interface EventListener {
  default void onEvent(String key, Event event) { onEventReceived(key, event); }

  default void onEventReceived(String key, Event event) {}
}
