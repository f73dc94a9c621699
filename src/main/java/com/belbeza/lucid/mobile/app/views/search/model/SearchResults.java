/*
 * An immutable bundle of one search: the query string, the skipped words and the matched entities,
 * with getters only.
 */
package com.belbeza.lucid.mobile.app.views.search.model;

import java.util.List;

public class SearchResults {

  public final String query;
  public final List<String> skippedWords;
  public final List<SearchResult> results;

  public SearchResults(String query, List<String> skippedWords, List<SearchResult> results) {
    this.query = query;
    this.skippedWords = skippedWords;
    this.results = results;
  }

  public String getQuery() {
    return query;
  }

  /** Query words that no index entry matched. */
  public List<String> getSkippedWords() {
    return skippedWords;
  }

  public List<SearchResult> getResults() {
    return results;
  }

  @Override
  public String toString() {
    // Only the size of results is printed, not each entry; a null results list makes this method
    // throw.
    return "SearchResults{query=" + query + ", skippedWords=" + skippedWords + ", results=" + results.size() + "}";
  }
}
