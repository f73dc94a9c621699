/*
 * Reads every search index from the database through AppContainer's DAO; SearchPresenter runs it
 * with Observable.fromCallable on the io scheduler.
 */
package search;

import com.belbeza.lucid.mobile.core.model.SearchIndex;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import core.AppContainer;

final public class SearchIndexLoader implements Callable {

  public final SearchPresenter presenter;

  public SearchIndexLoader(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public Object call() {
    final List<SearchIndex> searchIndices = new ArrayList<>();
    // On SQLException the list stays empty, so subscribers receive an empty list instead of an
    // error.
    try {
      searchIndices.addAll(AppContainer.getInstance().getDatabaseHelper().getSearchIndexDao().getSearchIndices());
    } catch (SQLException e) {
    }
    return searchIndices;
  }

}
