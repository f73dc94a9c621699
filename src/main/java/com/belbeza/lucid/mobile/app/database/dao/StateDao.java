/*
 * Reads state rows by id, by owning feature, by whether that feature is in given subsets, and by
 * the scores of an entity. The entity lookup goes through the score table: it collects the state
 * ids scored for the entity and loads those states with one IN query.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.belbeza.lucid.mobile.core.model.Score;
import com.belbeza.lucid.mobile.core.model.State;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class StateDao extends KeyDao<State> {
    public StateDao(ConnectionSource source, Class<State> type) throws SQLException {
        super(source, type);
    }

    /**
     * Returns null for an unknown id, whereas the name and feature getters throw.
     */
    public State getState(int id) throws SQLException {
        return queryForId(id);
    }

    public String getStateName(int id) throws SQLException {
        return queryForKnownId(id).getName();
    }

    public int getFeatureId(int stateId) throws SQLException {
        return queryForKnownId(stateId).getFeatureId();
    }

    public List<State> getStatesForFeature(int featureId) throws SQLException {
        return queryFor("feature_id", featureId);
    }

    /**
     * The feature's states, or none when subsets are given and the feature is in none of them.
     */
    public List<State> getStatesForFeature(int featureId, Set<Integer> subsetIds) throws SQLException {
        // A feature outside every given subset gets a new empty list; for example, subsets whose
        // items are {5, 9} give states for feature 5 but none for feature 7.
        if (subsetIds.isEmpty() || getSubsetItemIds(subsetIds).contains(featureId)) {
            return getStatesForFeature(featureId);
        }
        return new ArrayList<>();
    }

    /**
     * The ids follow the row order of getStatesForFeature.
     */
    public List<Integer> getStateIdsForFeature(int featureId) throws SQLException {
        List<Integer> ids = new ArrayList<>();
        for (State state : getStatesForFeature(featureId)) {
            ids.add(state.getId());
        }
        return ids;
    }

    /**
     * The states the entity is scored with (any score).
     */
    public List<State> getStatesForEntity(int entityId) throws SQLException {
        // Opens a DAO for the score table on this DAO's connection, typed as KeyDao so that its
        // queryFor helper can be used.
        KeyDao<Score> scores = DaoManager.createDao(getConnectionSource(), Score.class);
        List<Integer> ids = new ArrayList<>();
        for (Score score : scores.queryFor("entity_id", entityId)) {
            ids.add(score.stateId);
        }
        // If several scores name the same state, the IN query still returns that state once.
        return queryForIn("id", ids);
    }
}
