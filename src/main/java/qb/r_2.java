package qb;

// Plain type for a library copy in app/util/AppHelpers (no app caller): Gson ObjectConstructor, handing on to the real one.
public interface r_2 extends com.google.gson.internal.ObjectConstructor<Object> {
    Object h();

    @Override
    default Object construct() {
        return h();
    }
}
