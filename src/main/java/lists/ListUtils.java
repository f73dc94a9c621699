package lists;

import java.util.ArrayList;
import java.util.Collection;

// Callers also name this input.Keyboard, storage.AppUtils (toArrayList) and z.e_2 (j).
public final class ListUtils {
  public static <T> ArrayList<T> toArrayList(Collection<T> c) { return new ArrayList<>(c); }
}
