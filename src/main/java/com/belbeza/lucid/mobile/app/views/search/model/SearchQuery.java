/*
 * Pairs the query text with its SearchOptions as an immutable value; toString includes the
 * options' own text.
 */
package com.belbeza.lucid.mobile.app.views.search.model;

public class SearchQuery {

  public final String text;
  public final SearchOptions options;

  public SearchQuery(String text, SearchOptions options) {
    this.text = text;
    this.options = options;
  }

  @Override
  public String toString() {
    return "SearchQuery{text=" + text + ", options=" + options + "}";
  }
}
