/*
 * Reads feature rows: single features, their names or parent ids, and the children of one parent,
 * optionally limited to subsets. getFeatures fetches subset membership through
 * KeyDao.getSubsetItemIds and then prunes the parent query's result in place.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.belbeza.lucid.mobile.core.model.Feature;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public class FeatureDao extends KeyDao<Feature> {
    public FeatureDao(ConnectionSource source, Class<Feature> type) throws SQLException {
        super(source, type);
    }

    public Feature getFeature(int id) throws SQLException {
        return queryForId(id);
    }

    public String getFeatureName(int id) throws SQLException {
        return queryForKnownId(id).getName();
    }

    /**
     * A feature's group is its parent id; an unknown id throws rather than returning a default.
     */
    public int getGroupId(int id) throws SQLException {
        return queryForKnownId(id).getParentId();
    }

    /**
     * The features whose parent is parentId (-1: top level); with subsets given, only those in
     * them.
     */
    public List<Feature> getFeatures(int parentId, Set<Integer> subsetIds) throws SQLException {
        List<Feature> features = queryFor("parent_id", parentId);
        // An empty set means no filtering, and subsetIds must not be null, since isEmpty is called
        // on it.
        if (!subsetIds.isEmpty()) {
            Set<Integer> ids = getSubsetItemIds(subsetIds);
            // Walks backwards so that removing index i never shifts an item still to be checked;
            // removing index 3 of 5 leaves indexes 0 to 2 where they were.
            for (int i = features.size() - 1; i >= 0; i--) {
                if (!ids.contains(features.get(i).getId())) {
                    features.remove(i);
                }
            }
        }
        return features;
    }
}
