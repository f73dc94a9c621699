package search;

import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;

import java.util.Comparator;

import views.ViewFinder;

/**
 * Both arguments are cast, so any element that is not a SearchResult throws ClassCastException.
 */
public class SearchResultComparator implements Comparator {

  // Compare two SearchResults by the shared default ordering
  @Override
  public int compare(Object o1, Object o2) {
    return ViewFinder.compareResults( (SearchResult) o1, (SearchResult) o2 );
  }

}
