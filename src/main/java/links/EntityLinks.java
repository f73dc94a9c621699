/*
 * Fetches an entity's links from the database helper and keeps those of the asked type.
 */
package links;

import com.belbeza.lucid.mobile.core.model.EntityLink;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.util.AppHelpers;
import logging.AppLog;

/**
 * An entity's links of one type, in the order the database gives them.
 */
public class EntityLinks {

  public static List<EntityLink> getLinks(int entityId, String type) {
    List<EntityLink> links = new ArrayList<>();
    try {
      for (EntityLink link : AppHelpers.getDatabaseHelper().getEntityLinkDao().getLinksForEntity(entityId)) {
        // type must not be null; links whose type is null are dropped.
        if (type.equals(link.getType())) {
          links.add(link);
        }
      }
    } catch (SQLException e) {
      // A failed query is logged and yields an empty list, not an exception.
      AppLog.error(e, "getLinks: %d", entityId);
    }
    return links;
  }
}
