package search;

import androidx.appcompat.widget.SearchView;

import com.belbeza.lucid.mobile.app.views.search.SearchActivity;

/**
 * Submitting the query runs the search; typing shows the close button while there is text.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {

  public final SearchActivity activity;

  public SearchQueryListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    activity.submitSearch(query, true);
    // true: the SearchView must not also start a search intent
    return true;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    activity.setSearchCloseVisible(newText.length() > 0);
    return false;
  }
}
