/*
 * A process-wide event bus: one instance maps string keys to listener lists, and post delivers an
 * event to a key's listeners on the main thread. unregister removes a listener from every key at
 * once.
 */
package app.events;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Callers also name this events.EventBus. In-app bus: listeners register by key, posts reach them
// on the main thread.
public class EventBus {
  private static final EventBus instance = new EventBus();

  public final Map<String, List<EventListener>> listeners = new HashMap<>();
  public final Handler handler = new Handler(Looper.getMainLooper());

  public static EventBus getInstance() { return instance; }

  public synchronized void register(String key, EventListener listener) {
    if (!listeners.containsKey(key)) listeners.put(key, new ArrayList<>());
    // A listener registered twice under one key is listed once, so it receives each event once.
    if (!listeners.get(key).contains(listener)) listeners.get(key).add(listener);
  }

  public synchronized void unregister(EventListener listener) {
    for (List<EventListener> list : listeners.values()) list.remove(listener);
  }

  public void post(String key, Event event) {
    handler.post(() -> {
      List<EventListener> list;
      synchronized (this) {
        // Copying under the lock lets listeners register or unregister during delivery without
        // disturbing this loop; a key with no listeners delivers nothing.
        list = listeners.containsKey(key) ? new ArrayList<>(listeners.get(key)) : new ArrayList<>();
      }
      for (EventListener listener : list) listener.onEvent(key, event);
    });
  }
}
