package com.belbeza.lucid.mobile.app.views.search.model;

/**
 * One matched entity: termCount is the number of query words it matched, count the number of
 * index entries that matched.
 */
public class SearchResult {

  public final int entityId;
  public int termCount;
  public int count;

  public SearchResult(int entityId) {
    this.entityId = entityId;
  }

  public int getEntityId() {
    return entityId;
  }

  public int getTermCount() {
    return termCount;
  }

  public int getCount() {
    return count;
  }

  @Override
  public String toString() {
    return "SearchResult{entityId=" + entityId + ", termCount=" + termCount + ", count=" + count + "}";
  }
}
