/*
 * Maps one row of the states table through ORMLite; featureId ties each state to its feature.
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.StateDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A state of a feature.
 */
@DatabaseTable(tableName = "states", daoClass = StateDao.class)
public class State {
    @DatabaseField(id = true)
    int id;
    @DatabaseField(columnName = "feature_id")
    int featureId;
    @DatabaseField
    String name;
    @DatabaseField(columnName = "thumbnail_path")
    String thumbnailPath;
    @DatabaseField(columnName = "has_images")
    boolean hasImages;
    @DatabaseField(columnName = "fact_sheet_path")
    String factSheetPath;

    public int getId() { return id; }
    public int getFeatureId() { return featureId; }
    public String getName() { return name; }
    /**
     * The thumbnail and fact sheet checks test only for null, so an empty path still counts as
     * present.
     */
    public boolean getHasThumbnail() { return thumbnailPath != null; }
    public String getThumbnailPath() { return thumbnailPath; }
    /**
     * Read from the has_images column as stored, not worked out from the images table.
     */
    public boolean getHasImages() { return hasImages; }
    public boolean getHasFactSheet() { return factSheetPath != null; }
    public String getFactSheetPath() { return factSheetPath; }
}
