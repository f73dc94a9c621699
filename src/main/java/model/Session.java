package model;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved selection (the selected state ids); version -1 means saved without a version.
 */
public class Session {
    public long timestamp;
    public String name;
    public int version = -1;
    public List<Integer> selected = new ArrayList<>();

    @Override
    public String toString() {
        return "Session{name=" + name + ", timestamp=" + timestamp + ", version=" + version + ", selected=" + selected + "}";
    }
}
