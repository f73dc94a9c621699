package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.FeatureDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A character of the key; type 1 has states, other types group the features whose parentId they
 * are (-1 = top level).
 */
@DatabaseTable(tableName = "features", daoClass = FeatureDao.class)
public class Feature {
    @DatabaseField(id = true)
    int id;
    @DatabaseField(columnName = "parent_id")
    int parentId;
    @DatabaseField
    String name;
    @DatabaseField(columnName = "feature_type")
    int featureType;
    @DatabaseField(columnName = "fact_sheet_path")
    String factSheetPath;

    public int getId() { return id; }
    public int getParentId() { return parentId; }
    public String getName() { return name; }
    public int getFeatureType() { return featureType; }
    public boolean getHasFactSheet() { return factSheetPath != null; }
    public String getFactSheetPath() { return factSheetPath; }
}
