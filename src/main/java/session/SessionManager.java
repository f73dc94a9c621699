package session;

import java.util.ArrayList;

import model.Session;
import app.data.SelectionStore;

public class SessionManager {
    public final SelectionStore state;

    public SessionManager(SelectionStore state) {
        this.state = state;
    }

    /**
     * A session holding the current selection; the caller gives it a timestamp, name and version.
     */
    public Session createSession() {
        Session session = new Session();
        session.selected = new ArrayList<>(state.selected);
        return session;
    }
}
