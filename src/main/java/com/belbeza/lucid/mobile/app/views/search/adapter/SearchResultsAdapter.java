/*
 * Lays out search rows in three bands by position: an optional message row, then displayCount
 * result rows, then an optional show-more row. getItemViewType and onBindViewHolder both subtract
 * getMessageCount() to turn a position into a data index. The message is rebuilt from query,
 * skippedWords and results each time it is asked for, so no state is cached. The caller sets these
 * fields and displayCount and must keep displayCount no larger than getDataCount().
 */
package com.belbeza.lucid.mobile.app.views.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;
import com.belbeza.mobile.ricedoctor_assam_en.R;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

import app.util.AppHelpers;

import listeners.ItemClickListener;

import ui.listeners.ActionClickListener;
import ui.listeners.ViewClickListener;

/**
 * Search results: a message row (no results, skipped words) when there is one, the first
 * displayCount results (rows tagged with the entity id), then a "show more" footer while more
 * results remain.
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public static final int TYPE_MESSAGE = 0;
  public static final int TYPE_RESULT = 1;
  public static final int TYPE_SHOW_MORE = 2;

  public final Context context;
  public ItemClickListener viewClickListener;
  /**
   * A null query means no search has run, so there is no no-results message even when results is
   * empty.
   */
  public String query;
  public List<String> skippedWords;
  public final List<SearchResult> results = new ArrayList<>();
  /**
   * The number of result rows shown; a value above getDataCount() would make binding index past
   * the end of results.
   */
  public int displayCount;

  /** The rows show entity names only, so requestManager (Glide) goes unused. */
  public SearchResultsAdapter(Context context, RequestManager requestManager) {
    this.context = context;
  }

  public int getDataCount() {
    return results.size();
  }

  public SearchResult getDataItemAt(int position) {
    return results.get(position);
  }

  /** The message row's text, or null when there is none. */
  public String getMessage() {
    String message = null;
    // For example, a set query with no results gives the no-results line, and skipped words add a
    // second line after a newline.
    if (query != null && results.isEmpty()) {
      message = context.getString(R.string.search_no_results, query);
    }
    if (skippedWords != null && !skippedWords.isEmpty()) {
      String skipped = context.getString(R.string.search_skipped_words, TextUtils.join(", ", skippedWords));
      message = message == null ? skipped : message + "\n" + skipped;
    }
    return message;
  }

  public int getMessageCount() {
    return getMessage() != null ? 1 : 0;
  }

  @Override
  public int getItemCount() {
    // For example, a message, 25 results and displayCount 10 give 1 + 10 + 1 = 12 rows; with
    // displayCount 25 the footer is dropped and there are 26 rows.
    return getMessageCount() + displayCount + (displayCount < getDataCount() ? 1 : 0);
  }

  @Override
  public int getItemViewType(int position) {
    // For example, with a message row present, position 11 gives index 10, which equals
    // displayCount 10 and so is the show-more row.
    int index = position - getMessageCount();
    if (index < 0) {
      return TYPE_MESSAGE;
    }
    return index < displayCount ? TYPE_RESULT : TYPE_SHOW_MORE;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    int layout = viewType == TYPE_MESSAGE ? R.layout.search_message_item
        : viewType == TYPE_RESULT ? R.layout.search_result_item : R.layout.search_show_more_item;
    View view = LayoutInflater.from(context).inflate(layout, parent, false);
    if (viewType == TYPE_RESULT) {
      view.setOnClickListener(new ActionClickListener(this, 5));
    } else if (viewType == TYPE_SHOW_MORE) {
      view.setOnClickListener(new ViewClickListener(this, 3));
    }
    // An empty anonymous holder is enough because binding works directly on itemView.
    return new RecyclerView.ViewHolder(view) { };
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int viewType = getItemViewType(position);
    // Show-more rows are not bound here; their content comes only from their layout.
    if (viewType == TYPE_MESSAGE) {
      ((TextView) holder.itemView).setText(getMessage());
    } else if (viewType == TYPE_RESULT) {
      // The data index is the position minus the message row, the same offset getItemViewType
      // uses.
      SearchResult result = getDataItemAt(position - getMessageCount());
      holder.itemView.setTag(R.id.item_id, result.getEntityId());
      ((TextView) holder.itemView).setText(AppHelpers.getEntityName2(result.getEntityId()));
    }
  }
}
