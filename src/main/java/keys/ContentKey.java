package keys;

/**
 * An identification key the app holds: its data and pages are in assets under path.
 */
public class ContentKey {
    public final String name;
    public final String title;
    public final String path;
    public final int version;

    public ContentKey(String name, String title, String path, int version) {
        this.name = name;
        this.title = title;
        this.path = path;
        this.version = version;
    }

    @Override
    public String toString() {
        return name;
    }
}
