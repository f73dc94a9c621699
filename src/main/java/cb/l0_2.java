package cb;

// Plain type for a library copy in app/util/AppHelpers (no app caller): kotlinx Job (isActive) and its key b_2.g.
public interface l0_2 {
    int a = 0;

    boolean e();

    final class b_2 {
        public static final b_2 g = new b_2();
    }
}
