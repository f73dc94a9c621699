package na;

// Plain type for a library copy in app/util/AppHelpers (no app caller): Kotlin CoroutineContext (element by key).
public interface f_2 {
    <E> E get(Object key);
}
