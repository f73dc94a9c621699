package callbacks;

/**
 * A page that moves to the next or previous match of a find-in-page search.
 */
public interface Searchable {

  void findNext(boolean forward);
}
