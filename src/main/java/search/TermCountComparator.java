package search;

import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;

import java.util.Comparator;

import views.ViewFinder;

public class TermCountComparator implements Comparator {

  // Compare two SearchResults by term count, then count (both descending), then by the shared default ordering
  @Override
  public int compare(Object o1, Object o2) {
    final SearchResult sr1 = (SearchResult) o1;
    final SearchResult sr2 = (SearchResult) o2;
    // The arguments are swapped to sort in descending order: term counts 3 and 1 put the 3 first.
    int result = Integer.valueOf(sr2.getTermCount()).compareTo(sr1.getTermCount());
    if (result == 0) {
      result = Integer.valueOf(sr2.getCount()).compareTo(sr1.getCount());
      if (result == 0) {
        result = ViewFinder.compareResults(sr1, sr2);
      }
    }
    return result;
  }

}
