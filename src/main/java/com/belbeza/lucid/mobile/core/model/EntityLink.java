package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.EntityLinkDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A link of an entity: type "description" points to a content page (asset path), others to a URL.
 */
@DatabaseTable(tableName = "entity_links", daoClass = EntityLinkDao.class)
public class EntityLink {
    @DatabaseField(id = true)
    int id;
    @DatabaseField(columnName = "entity_id")
    int entityId;
    @DatabaseField
    String type;
    @DatabaseField
    String caption;
    @DatabaseField
    String path;

    public int getId() { return id; }
    public String getType() { return type; }
    public String getCaption() { return caption; }
    public String getPath() { return path; }
}
