package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.KeyDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An image of an item (type 1 feature, 2 state, 3 entity), path relative to the key's assets.
 */
@DatabaseTable(tableName = "images", daoClass = KeyDao.class)
public class Image {
    @DatabaseField(columnName = "item_type")
    int itemType;
    @DatabaseField(columnName = "item_id")
    int itemId;
    @DatabaseField
    public String path;
    @DatabaseField
    public String caption;
}
