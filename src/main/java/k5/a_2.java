package k5;

// Plain type for a library copy in app/util/AppHelpers (no app caller): Material ElevationOverlayProvider (a = overlay enabled).
public class a_2 {
    public boolean a;
}
