package p6;

// Plain type for a library copy in app/util/AppHelpers (no app caller): APK-expansion zip set: the main file, then a patch file.
public class b_2 {
    public final java.util.List<String> files = new java.util.ArrayList<>();
    public String b;

    public b_2(String mainFile) {
        a(mainFile);
    }

    public void a(String file) {
        files.add(file);
    }
}
