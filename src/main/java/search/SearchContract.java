package search;

import com.belbeza.lucid.mobile.app.views.search.model.SearchQuery;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResults;

/**
 * The search screen's view and presenter. Callers also named them search.SearchView and
 * search.SearchBasePresenter; the nested types keep those names.
 */
public interface SearchContract {

  interface SearchView extends app.base.BaseView {
    void showLoading(boolean show);

    void showResults(SearchResults results);

    void showError(String message);
  }

  interface SearchBasePresenter {
    void bind(SearchView view);

    void search(SearchQuery searchQuery);

    void detach();
  }
}
