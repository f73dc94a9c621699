/*
 * Looks up a subset's name by id, failing with an SQLException from queryForKnownId when the id
 * has no row.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.belbeza.lucid.mobile.core.model.Subset;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class SubsetDao extends KeyDao<Subset> {
    public SubsetDao(ConnectionSource source, Class<Subset> type) throws SQLException {
        super(source, type);
    }

    public String getSubsetName(int id) throws SQLException {
        return queryForKnownId(id).getName();
    }
}
