package lists;

import java.util.ArrayList;
import java.util.Collection;

// Callers also name this input.Keyboard and storage.AppUtils (toArrayList).
public final class ListUtils {
  public static <T> ArrayList<T> toArrayList(Collection<T> c) { return new ArrayList<>(c); }
}
