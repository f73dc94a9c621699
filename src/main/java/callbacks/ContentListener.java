package callbacks;

// Find-in-page results of an entity page to its host: the active match (from 0) and the count.
public interface ContentListener {
  void onSearchResult(int activeOrdinal, int count);
}
