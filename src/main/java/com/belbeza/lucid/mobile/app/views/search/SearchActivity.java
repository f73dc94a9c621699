/*
 * Search screen that sends text queries to a SearchPresenter and lists the results in a
 * RecyclerView, 50 at a time. A query comes from the launching intent, from saved state or from
 * the search view. handleIntent only stores it in lastQuery, and onResume hands it to the search
 * view with submit set. showResults fills the adapter, dropping results outside the optional
 * itemIds filter. A bottom sheet MenuFragment toggles three options; changing one reruns the last
 * query. The query and the options survive recreation through saved state.
 */
package com.belbeza.lucid.mobile.app.views.search;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.AppContainer;
import core.Config;

import base.BaseActivity;
import app.base.BasePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.HeaderMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.ToggleMenuItem;
import com.belbeza.lucid.mobile.app.views.search.adapter.SearchResultsAdapter;
import com.belbeza.lucid.mobile.app.views.search.model.SearchOptions;
import com.belbeza.lucid.mobile.app.views.search.model.SearchQuery;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResults;
import com.belbeza.mobile.ricedoctor_assam_en.R;


import decoration.PaddingDecoration;

import input.Keyboard;

import java.util.ArrayList;

import listeners.ItemClickListener;

import logging.AppLog;

import menu.MenuCallback;

import text.LocalizedText;

import search.SearchContract.SearchBasePresenter;
import search.SearchContract;
import search.SearchPresenter;
import search.SearchQueryListener;

import checks.InputChecks;

import uri.UriUtils;

import utils.AppUtils;

public class SearchActivity extends BaseActivity
    implements SearchContract.SearchView, MenuCallback, ItemClickListener {

  public static final int NO_FLAGS = 0;

  /**
   * Created and bound in onCreate and detached in onDestroy; submitSearch casts it to
   * SearchPresenter to run a query.
   */
  public SearchBasePresenter presenter;
  public SearchResultsAdapter resultsAdapter;

  @SuppressWarnings({"WeakerAccess", "unused"}) @BindView(R.id.search_toolbar) public ViewGroup mSearchToolbar;
  @SuppressWarnings({"WeakerAccess", "unused"}) @BindView(R.id.search_view) public SearchView mSearchView;
  @SuppressWarnings({"WeakerAccess", "unused"}) @BindView(R.id.recycler_view) public RecyclerView mRecyclerView;
  @SuppressWarnings({"WeakerAccess", "unused"}) @BindView(R.id.back_button) public ImageButton mBackButton;
  @SuppressWarnings({"WeakerAccess", "unused"}) @BindView(R.id.options_button) public ImageButton mOptionsButton;

  /**
   * Latest query text. It is set from the intent, from saved state and from each result set shown,
   * and it is read by onResume, by option changes and for the highlight extra.
   */
  public String lastQuery;
  /** The entities that the starting intent's "_item_ids" limits the results to; null for all. */
  public ArrayList<Integer> itemIds;
  /**
   * Defaults come from config booleans; onCreate overwrites them from saved state when there is
   * one.
   */
  public boolean matchAllWords = Config.getBoolean(R.bool.search_match_all_words);
  public boolean searchRemainingItems = Config.getBoolean(R.bool.search_search_remaining_items);
  public boolean sortResultCount = Config.getBoolean(R.bool.search_sort_result_count);

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_search_new);
    ButterKnife.bind(this, getWindow().getDecorView());

    SearchPresenter searchPresenter = new SearchPresenter();
    presenter = searchPresenter;
    // The presenter is bound before any query is handled, so results can reach showResults.
    searchPresenter.bind(this);

    resultsAdapter = new SearchResultsAdapter(this, Glide.with(this));
    // Clicks reported by the adapter arrive in onViewClicked, which tells result rows and the show
    // more row apart by view id.
    resultsAdapter.viewClickListener = this;

    mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    mRecyclerView.addItemDecoration(
        new PaddingDecoration(this, LocalizedText.getDimensionPixels(R.dimen.padding_normal),
            LocalizedText.getDimensionPixels(R.dimen.padding_normal)));
    mRecyclerView.setAdapter(resultsAdapter);

    // On recreation the saved query and options replace the defaults. Each getBoolean falls back
    // to the same config value if its key is absent.
    if (savedInstanceState != null) {
      lastQuery = savedInstanceState.getString("_last_query");
      matchAllWords =
          savedInstanceState.getBoolean("_match_all_words", Config.getBoolean(R.bool.search_match_all_words));
      searchRemainingItems =
          savedInstanceState.getBoolean("_search_remaining_items", Config.getBoolean(R.bool.search_search_remaining_items));
      sortResultCount =
          savedInstanceState.getBoolean("_sort_result_count", Config.getBoolean(R.bool.search_sort_result_count));
    }

    setupSearchView();

    mBackButton.setOnClickListener(this::onViewClicked);
    mOptionsButton.setOnClickListener(this::onViewClicked);

    // This runs last, so a search or view intent overrides a restored lastQuery; itemIds is always
    // replaced.
    handleIntent(getIntent());
  }

  @Override public void onResume() {
    super.onResume();
    AppLog.debug("onResume...");
    // The activity is resumed after a first start, after onNewIntent and after returning from
    // another screen, so in each case the stored query is resubmitted through the search view.
    if (InputChecks.hasText(lastQuery)) {
      mSearchView.setQuery(lastQuery, true);
    }
  }

  @Override public void onDestroy() {
    ((BasePresenter) presenter).detach();
    super.onDestroy();
  }

  @Override public void showLoading(boolean show) {
    AppLog.debug("showLoading: %b", show);
  }

  @Override public void showResults(SearchResults results) {
    AppLog.debug("onSearchResults: %s", results);
    // lastQuery follows the query these results belong to.
    lastQuery = results.getQuery();
    resultsAdapter.query = results.getQuery();
    resultsAdapter.skippedWords = results.getSkippedWords();
    resultsAdapter.results.clear();
    for (SearchResult result : results.getResults()) {
      // With an itemIds list, only results whose entity id is in it are kept. contains scans the
      // list, so cost grows with both sizes.
      if (itemIds == null || itemIds.contains(result.getEntityId())) {
        resultsAdapter.results.add(result);
      }
    }
    int dataCount = resultsAdapter.getDataCount();
    // results are shown in pages of 50
    resultsAdapter.displayCount = 50 < dataCount ? 50 : dataCount;
    resultsAdapter.notifyDataSetChanged();
  }

  @Override public void showError(String message) {
    // An empty or missing message falls back to the generic search error string.
    Toast.makeText(this, InputChecks.hasText(message) ? message : getString(R.string.search_error), Toast.LENGTH_LONG).show();
  }

  /**
   * For ACTION_SEARCH the query extra, and for ACTION_VIEW the last path segment of the data URI
   * decoded, go into lastQuery. The search itself runs from onResume. Its "_item_ids", or null,
   * replace itemIds.
   */
  public final void handleIntent(Intent intent) {
    AppLog.debug("handleIntent, action: %s", intent.getAction());
    itemIds = intent.getIntegerArrayListExtra("_item_ids");
    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
      String query = intent.getStringExtra(SearchManager.QUERY);
      AppLog.debug("search, query: %s", query);
      lastQuery = query;
    } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
      Uri data = intent.getData();
      String query = data.getLastPathSegment();
      AppLog.debug("view, query: %s", query);
      lastQuery = UriUtils.decodeSegment(query);
    }
  }

  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    AppLog.debug("onNewIntent: %s", intent);
    handleIntent(intent);
  }

  private void setupSearchView() {
    AppLog.debug("setupSearchView...");

    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    SearchableInfo searchableInfo = searchManager.getSearchableInfo(getComponentName());
    // The SearchableInfo comes from the searchable configuration declared for this component.
    mSearchView.setSearchableInfo(searchableInfo);
    mSearchView.setIconifiedByDefault(false);
    mSearchView.setQueryHint(getString(R.string.hint_search));
    mSearchView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
    // The OR keeps the IME options already set and adds the search action, plus flags that stop
    // the keyboard taking over the screen.
    mSearchView.setImeOptions(mSearchView.getImeOptions() | EditorInfo.IME_ACTION_SEARCH
        | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);

    mSearchView.setOnQueryTextListener(new SearchQueryListener(this));

    // The inner text field is looked up by the appcompat id and recoloured; if it is not found,
    // the default colours stay.
    EditText text = mSearchView.findViewById(R.id.search_src_text);
    if (text != null) {
      text.setTextColor(getResources().getColor(R.color.textColorPrimary));
      text.setHintTextColor(getResources().getColor(R.color.textColorSecondary));
    }
  }

  @Override public void onViewClicked(View view) {
    AppLog.debug("onViewClicked...");
    // Result rows open the entity viewer, the show more row grows the visible count, and the
    // toolbar buttons go back or toggle the options sheet.
    if (view.getId() == R.id.result_item) {
      Keyboard.hide(this);
      // The entity id comes from a tag stored on the row under R.id.item_id.
      int id = AppUtils.getIntTag(view, R.id.item_id);
      AppLog.debug("openEntityViewer: %d", id);
      if (Config.isEntityPagerEnabled()) {
        // The pager gets the entity id of every data item the adapter holds, in list order, not
        // only the ones displayed.
        ArrayList<Integer> itemIds = new ArrayList<>();
        for (int i = 0; i < resultsAdapter.getDataCount(); i++) {
          itemIds.add(resultsAdapter.getDataItemAt(i).getEntityId());
        }
        Intent intent = new Intent(this, EntityPagerActivity.class);
        intent.putExtra("_item_id", id);
        intent.putIntegerArrayListExtra("_item_ids", itemIds);
        if (Config.getBoolean(R.bool.search_highlight_results)) {
          // The query is lowercased for highlighting; with no query, an empty string is sent.
          String queryText = InputChecks.hasText(lastQuery) ? lastQuery.toLowerCase() : "";
          AppLog.debug("highlighting query: %s", queryText);
          intent.putExtra("_search_query", queryText);
        }
        startActivity(intent);
      } else {
        Intent intent = new Intent(this, EntityActivity.class);
        intent.putExtra("_item_id", id);
        if (Config.getBoolean(R.bool.search_highlight_results)) {
          String queryText = InputChecks.hasText(lastQuery) ? lastQuery.toLowerCase() : "";
          AppLog.debug("highlighting query: %s", queryText);
          intent.putExtra("_search_query", queryText);
        }
        startActivity(intent);
      }
    } else if (view.getId() == R.id.show_more) {
      int dataCount = resultsAdapter.getDataCount();
      // Example: with 120 results and 50 shown, one tap shows 100 and the next shows 120, never
      // more than the data count.
      int count = resultsAdapter.displayCount + 50;
      resultsAdapter.displayCount = count < dataCount ? count : dataCount;
      resultsAdapter.notifyDataSetChanged();
    } else if (view.getId() == R.id.back_button) {
      AppLog.debug("onViewClicked: back_button");
      onBackPressed();
    } else if (view.getId() == R.id.options_button) {
      AppLog.debug("onViewClicked: options_button");
      // Focus is dropped first, so the keyboard hides whether the sheet opens or closes.
      focusSearchView(false);
      // The tag serves as the open-state check: a fragment under "_bottom_menu" is dismissed,
      // otherwise a new sheet is shown.
      Fragment fragment = getSupportFragmentManager().findFragmentByTag("_bottom_menu");
      boolean isMenuVisible = (fragment != null);
      if (isMenuVisible) {
        Fragment menuFragment = getSupportFragmentManager().findFragmentByTag("_bottom_menu");
        if (menuFragment != null) {
          ((AppCompatDialogFragment) menuFragment).dismiss();
        }
      } else {
        showOptionsMenu();
      }
    }
  }

  private void showOptionsMenu() {
    AppLog.debug("showOptionsMenu....");
    ArrayList<BaseMenuItem> menuItems = new ArrayList<>();

    menuItems.add(new HeaderMenuItem(getString(R.string.search_options)));

    ToggleMenuItem menuItem = new ToggleMenuItem(R.id.menu_item_search_all_words);
    menuItem.setValue(matchAllWords);
    menuItem.setTitle(getString(R.string.search_menu_all_words));
    menuItem.setHint(getString(R.string.search_menu_all_words_hint));
    menuItems.add(menuItem);

    // The remaining-items toggle appears only when the repository has entities; its stored value
    // is still kept and saved while hidden.
    if (hasRemainingItems()) {
      menuItem = new ToggleMenuItem(R.id.menu_item_search_remaining_items);
      menuItem.setValue(searchRemainingItems);
      menuItem.setTitle(getString(R.string.search_menu_remaining_items));
      menuItem.setHint(getString(R.string.search_menu_remaining_items_hint));
      menuItems.add(menuItem);
    }

    menuItem = new ToggleMenuItem(R.id.menu_item_sort_result_count);
    menuItem.setValue(sortResultCount);
    menuItem.setTitle(getString(R.string.search_menu_sort_results));
    menuItem.setHint(getString(R.string.search_menu_sort_results_hint));
    menuItems.add(menuItem);

    Bundle args = new Bundle();
    // The items go under "_menu_items", the key MenuFragment reads in onCreate. The sheet is shown
    // under the tag the options button checks.
    args.putParcelableArrayList("_menu_items", menuItems);
    MenuFragment fragment = new MenuFragment();
    fragment.setArguments(args);
    fragment.show(getSupportFragmentManager(), "_bottom_menu");
  }

  @Override public void onMenuItemSelected(int position, BaseMenuItem item) {
    AppLog.debug("onMenuItemSelected: %d", position);
    // search turns true only when a toggle differs from the stored option, so picking the value
    // already set does not rerun the query.
    boolean search = false;
    // 3 is the toggle item view type
    if (item.getViewType() == 3) {
      ToggleMenuItem menuItem = (ToggleMenuItem) item;
      if (menuItem.getActionId() == R.id.menu_item_search_all_words) {
        search = (matchAllWords != menuItem.isValue());
        matchAllWords = menuItem.isValue();
      } else if (menuItem.getActionId() == R.id.menu_item_search_remaining_items) {
        search = (searchRemainingItems != menuItem.isValue());
        searchRemainingItems = menuItem.isValue();
      } else if (menuItem.getActionId() == R.id.menu_item_sort_result_count) {
        search = (sortResultCount != menuItem.isValue());
        sortResultCount = menuItem.isValue();
      }
    }
    if (search) {
      // If lastQuery has no text, submitSearch only clears the list.
      submitSearch(lastQuery, false);
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys match the ones read in onCreate. itemIds is not saved here; onCreate reads it
    // again through handleIntent(getIntent()).
    outState.putString("_last_query", lastQuery);
    outState.putBoolean("_match_all_words", matchAllWords);
    outState.putBoolean("_search_remaining_items", searchRemainingItems);
    outState.putBoolean("_sort_result_count", sortResultCount);
  }

  public final void focusSearchView(boolean focus) {
    AppLog.debug("focusSearchView: %b", focus);
    if (focus) {
      mSearchView.requestFocus();
      Keyboard.show(mSearchView);
    } else {
      mSearchView.clearFocus();
      // Hiding also removes the search view's close button.
      setSearchCloseVisible(false);
      Keyboard.hide(mSearchView);
    }
  }

  public final void setSearchCloseVisible(boolean visible) {
    ImageView closeButton = mSearchView.findViewById(R.id.search_close_btn);
    if (closeButton != null) {
      closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  public final void submitSearch(@Nullable String query, boolean focus) {
    AppLog.debug("searchQuerySubmit: %s", query);
    try {
      // The list is emptied first, so a blank query leaves it empty and a new query shows nothing
      // until showResults arrives.
      resultsAdapter.query = null;
      resultsAdapter.skippedWords = null;
      resultsAdapter.results.clear();
      resultsAdapter.displayCount = 0;
      resultsAdapter.notifyDataSetChanged();
      if (InputChecks.hasText(query)) {
        // Example: "  leaf spot " is sent as "leaf spot".
        final String text = query.trim();
        // The remaining-items option counts only when the repository has entities, the same rule
        // that hides its toggle.
        boolean searchRemaining = hasRemainingItems() && searchRemainingItems;
        ((SearchPresenter) presenter).search(new SearchQuery(text, new SearchOptions(matchAllWords, searchRemaining, sortResultCount)));
      }
    } finally {
      // Being in finally, the focus drop runs even if starting the search throws.
      if (focus) {
        focusSearchView(false);
      }
    }
  }

  public final boolean hasRemainingItems() {
    // True when the repository reports at least one entity; the count is fetched on every call.
    return AppContainer.getInstance().getRepository().getEntityCount() > 0;
  }

}
