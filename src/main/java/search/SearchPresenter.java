package search;

import com.belbeza.lucid.mobile.app.views.search.model.SearchQuery;
import com.belbeza.lucid.mobile.core.model.SearchIndex;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.internal.functions.Functions;
import logging.AppLog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.base.BasePresenter;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import search.SearchContract.SearchView;
import ui.listeners.PresenterConsumer;

public class SearchPresenter extends BasePresenter<SearchView> implements SearchContract.SearchBasePresenter {

  public List<SearchIndex> searchIndices = new ArrayList<>();

  @Override
  public void bind(SearchView view) {
    super.bind(view);
    // The load runs on the IO scheduler, so search can be called before searchIndices is filled.
    disposables.add(
      Observable.fromCallable(
        // Load search indices from database.
        new SearchIndexLoader(this)
      ).subscribeOn(Schedulers.io()).subscribe(
        // On success, handle the loaded indices.
        new PresenterConsumer(this, 3),
        Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()
      )
    );
  }

  /**
   * The query is mapped on the computation scheduler. observeOn delivers results and errors on the
   * main thread, where the view can be updated.
   */
  public void search(SearchQuery searchQuery) {
    AppLog.debug("search: %s", searchQuery);
    ((SearchView) view).showLoading(true);

    // Execute search on background thread.
    disposables.add(
      // Emit the query.
      Observable.just(searchQuery)
        // Map the query to search results.
        .map(new SearchFunction(this, 6))
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          // Send search results back to UI.
          new SearchResultsConsumer(this, 5),
          // Notify UI if search result failure.
          new SearchErrorConsumer(this, 5),
          Functions.EMPTY_ACTION, Functions.emptyConsumer()
      )
    );
  }

}
