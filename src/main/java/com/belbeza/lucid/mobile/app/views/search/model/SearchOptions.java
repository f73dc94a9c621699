/*
 * An immutable holder for three boolean search switches; toString lists them for logging.
 */
package com.belbeza.lucid.mobile.app.views.search.model;

public class SearchOptions {

  public final boolean matchAllWords;
  public final boolean searchRemainingItems;
  public final boolean sortResultCount;

  /**
   * All three values are fixed at construction, so changing an option means building a new
   * instance.
   */
  public SearchOptions(boolean matchAllWords, boolean searchRemainingItems, boolean sortResultCount) {
    this.matchAllWords = matchAllWords;
    this.searchRemainingItems = searchRemainingItems;
    this.sortResultCount = sortResultCount;
  }

  @Override
  public String toString() {
    return "SearchOptions{matchAllWords=" + matchAllWords + ", searchRemainingItems=" + searchRemainingItems
        + ", sortResultCount=" + sortResultCount + "}";
  }
}
