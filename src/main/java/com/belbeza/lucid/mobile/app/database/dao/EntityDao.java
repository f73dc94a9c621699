/*
 * Reads entity rows through the shared key-table queries: a name by id, the ids of all entities
 * that share one fact sheet path, or the rows for a set of ids. Each call is a separate
 * parameterised query, and nothing is kept between calls.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.belbeza.lucid.mobile.core.model.Entity;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EntityDao extends KeyDao<Entity> {
    public EntityDao(ConnectionSource source, Class<Entity> type) throws SQLException {
        super(source, type);
    }

    /**
     * An id with no row raises an SQLException from queryForKnownId before getName is reached.
     */
    public String getEntityName(int id) throws SQLException {
        return queryForKnownId(id).getName();
    }

    /**
     * Gives an empty list when no row has this path; the ids keep the order in which the query
     * returns the rows.
     */
    public List<Integer> getEntityIdsByFactSheetPath(String path) throws SQLException {
        List<Integer> ids = new ArrayList<>();
        for (Entity entity : queryFor("fact_sheet_path", path)) {
            ids.add(entity.getId());
        }
        return ids;
    }

    public List<Entity> getEntities(Set<Integer> ids) throws SQLException {
        return queryForIn("id", ids);
    }
}
