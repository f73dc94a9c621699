package app.events;

// Callers also name this events.Event. What an event carries.
public class Event {
  public final Object payload;

  public Event(Object payload) { this.payload = payload; }
}
