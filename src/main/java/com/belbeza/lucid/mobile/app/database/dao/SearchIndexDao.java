/*
 * Loads every search index row at once through the inherited queryForAll, with no filter or
 * paging.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.belbeza.lucid.mobile.core.model.SearchIndex;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class SearchIndexDao extends KeyDao<SearchIndex> {
    public SearchIndexDao(ConnectionSource source, Class<SearchIndex> type) throws SQLException {
        super(source, type);
    }

    /**
     * The whole table comes back in one list, so its size grows with the table.
     */
    public List<SearchIndex> getSearchIndices() throws SQLException {
        return queryForAll();
    }
}
