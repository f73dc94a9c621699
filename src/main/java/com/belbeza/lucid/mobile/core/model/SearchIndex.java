/*
 * Maps one row of the search_index table through ORMLite, pairing a word and its stem with the
 * entity whose text holds them.
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.SearchIndexDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A word of an entity's text and its stem.
 */
@DatabaseTable(tableName = "search_index", daoClass = SearchIndexDao.class)
public class SearchIndex {
    /**
     * Row key for ORMLite; no getter returns it.
     */
    @DatabaseField(id = true)
    int id;
    @DatabaseField(columnName = "entity_id")
    int entityId;
    @DatabaseField
    String word;
    @DatabaseField
    String stem;

    public int getEntityId() { return entityId; }
    public String getWord() { return word; }
    public String getStem() { return stem; }
}
