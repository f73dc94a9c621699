package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.KeyDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * How an entity has a state: 1 common, 2 rare, 3 uncertain, 4 by misinterpretation; no row means
 * absent.
 */
@DatabaseTable(tableName = "scores", daoClass = KeyDao.class)
public class Score {
    @DatabaseField(columnName = "entity_id")
    public int entityId;
    @DatabaseField(columnName = "state_id")
    public int stateId;
    @DatabaseField
    public int value;
}
