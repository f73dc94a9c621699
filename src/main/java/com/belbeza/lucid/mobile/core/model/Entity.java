/*
 * Maps one row of the entities table through ORMLite, with getters over package-private fields and
 * no setters.
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.EntityDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An identifiable item of the key (a rice problem).
 */
@DatabaseTable(tableName = "entities", daoClass = EntityDao.class)
public class Entity {
    /**
     * Primary key, so ORMLite reads and finds rows by this id.
     */
    @DatabaseField(id = true)
    int id;
    @DatabaseField
    String name;
    @DatabaseField(columnName = "formatted_name")
    String formattedName;
    @DatabaseField(columnName = "other_name")
    String otherName;
    @DatabaseField(columnName = "has_images")
    boolean hasImages;
    @DatabaseField(columnName = "fact_sheet_path")
    String factSheetPath;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getFormattedName() { return formattedName; }
    public String getOtherName() { return otherName; }
    /**
     * Null and empty other names both count as none.
     */
    public boolean hasOtherName() { return otherName != null && !otherName.isEmpty(); }
    public boolean getHasImages() { return hasImages; }
    /**
     * Only null counts as no fact sheet, so an empty path still gives true.
     */
    public boolean getHasFactSheet() { return factSheetPath != null; }
    public String getFactSheetPath() { return factSheetPath; }
}
