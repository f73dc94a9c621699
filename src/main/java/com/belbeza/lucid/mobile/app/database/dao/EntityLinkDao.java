/*
 * Queries entity link rows by their owning entity, by id, or as a count per entity, always with
 * the value bound as a query parameter.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.belbeza.lucid.mobile.core.model.EntityLink;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class EntityLinkDao extends KeyDao<EntityLink> {
    public EntityLinkDao(ConnectionSource source, Class<EntityLink> type) throws SQLException {
        super(source, type);
    }

    public List<EntityLink> getLinksForEntity(int entityId) throws SQLException {
        return queryFor("entity_id", entityId);
    }

    /**
     * Unlike the name getters, this returns null for an id with no row, since it calls queryForId
     * directly.
     */
    public EntityLink getLink(int id) throws SQLException {
        return queryForId(id);
    }

    /**
     * Counts in the database with the same entity_id filter as getLinksForEntity, without loading
     * the rows.
     */
    public long count(int entityId) throws SQLException {
        return queryBuilder().where().eq("entity_id", new SelectArg(entityId)).countOf();
    }
}
