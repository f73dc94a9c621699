package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.SubsetDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A named subset of the key's items; type 1 holds features (the SubsetItems with its id).
 */
@DatabaseTable(tableName = "subsets", daoClass = SubsetDao.class)
public class Subset {
    @DatabaseField(id = true)
    int id;
    @DatabaseField
    int type;
    @DatabaseField
    String name;

    public int getId() { return id; }
    public int getType() { return type; }
    public String getName() { return name; }
}
