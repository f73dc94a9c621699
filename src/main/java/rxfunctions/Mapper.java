package rxfunctions;

// Callers also name this io.reactivex.functions.Function and rx.functions.Mapper. An Rx function
// whose implementations write either convert or apply.
public interface Mapper<T, R> extends io.reactivex.functions.Function<T, R> {
  default R convert(T t) throws Exception { return apply(t); }

  @Override
  default R apply(T t) throws Exception { return convert(t); }
}
