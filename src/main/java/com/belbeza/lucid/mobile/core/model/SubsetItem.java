package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.KeyDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Membership of an item (a feature) in a subset.
 */
@DatabaseTable(tableName = "subset_items", daoClass = KeyDao.class)
public class SubsetItem {
    @DatabaseField(columnName = "subset_id")
    int subsetId;
    @DatabaseField(columnName = "item_id")
    public int itemId;
}
