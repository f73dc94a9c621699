package com.belbeza.lucid.mobile.app.database.dao;

import com.belbeza.lucid.mobile.core.model.SubsetItem;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * DAO of a key table, with queries that take their values as parameters.
 */
public class KeyDao<T> extends BaseDaoImpl<T, Integer> {
    public KeyDao(ConnectionSource source, Class<T> type) throws SQLException {
        super(source, type);
    }

    /** The row with this id; an unknown id fails as a lookup does, with an SQLException. */
    public T queryForKnownId(int id) throws SQLException {
        T item = queryForId(id);
        if (item == null) throw new SQLException("no row " + id + " in " + getTableName());
        return item;
    }

    public List<T> queryFor(String column, Object value) throws SQLException {
        return queryBuilder().where().eq(column, new SelectArg(value)).query();
    }

    public List<T> queryForIn(String column, Collection<?> values) throws SQLException {
        List<SelectArg> args = new ArrayList<>();
        for (Object value : values) {
            args.add(new SelectArg(value));
        }
        return queryBuilder().where().in(column, args).query();
    }

    /**
     * Ids of the items in the given subsets.
     */
    public Set<Integer> getSubsetItemIds(Collection<Integer> subsetIds) throws SQLException {
        KeyDao<SubsetItem> dao = DaoManager.createDao(getConnectionSource(), SubsetItem.class);
        Set<Integer> ids = new HashSet<>();
        for (SubsetItem item : dao.queryForIn("subset_id", subsetIds)) {
            ids.add(item.itemId);
        }
        return ids;
    }
}
