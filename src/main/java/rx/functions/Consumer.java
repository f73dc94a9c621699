package rx.functions;

// Callers also name this io.reactivex.functions.Consumer and rxfunctions.ResultHandler. An Rx
// consumer whose implementations write either accept or onResult.
public interface Consumer<T> extends io.reactivex.functions.Consumer<T> {
  default void onResult(T t) throws Exception { accept(t); }

  @Override
  default void accept(T t) throws Exception { onResult(t); }
}
