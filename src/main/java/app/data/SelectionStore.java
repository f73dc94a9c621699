package app.data;

import android.text.TextUtils;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Score;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import core.AppContainer;
import logging.AppLog;

/**
 * The current identification: the selected states, and the key's entities split by them into
 * remaining and discarded. An entity remains when, for every feature with a selection, it has any
 * (matchingType 0) or all (1) of the selected states; uncertain scores count only when
 * retainUncertainties is set, misinterpreted ones only when allowMisinterpretations is.
 */
public class SelectionStore {
    public final Set<Integer> selected = new TreeSet<>();
    public final BitSet featureFlags = new BitSet();
    public final BitSet stateFlags = new BitSet();
    public final BitSet discardedIds = new BitSet();
    public final BitSet discarded = discardedIds;
    public final Set<Integer> entityIds = new LinkedHashSet<>();
    final List<Integer> keyOrder = new ArrayList<>();
    /** The selected states by feature, and the "entity:state" pairs that match them. */
    final Map<Integer, List<Integer>> statesByFeature = new HashMap<>();
    final Set<String> matches = new HashSet<>();

    public static SelectionStore getInstance() {
        return AppContainer.getInstance().getSelectionStore();
    }

    public Set<Integer> getEntityIds() {
        return entityIds;
    }

    public int getRemainingCount() {
        return entityIds.size();
    }

    public int getEntityCount() {
        return getRemainingCount();
    }

    /**
     * The discarded entity ids in key order, or ascending when sorted.
     */
    public synchronized List<Integer> getDiscardedIds(boolean sorted) {
        List<Integer> ids = new ArrayList<>();
        for (int id : keyOrder) {
            if (discardedIds.get(id)) {
                ids.add(id);
            }
        }
        if (sorted) {
            Collections.sort(ids);
        }
        return ids;
    }

    public synchronized void toggle(int stateId) {
        if (!selected.remove(stateId)) {
            selected.add(stateId);
        }
    }

    public synchronized void unselectFeature(int featureId) throws SQLException {
        selected.removeAll(AppContainer.getInstance().getDatabaseHelper().getStateDao().getStateIdsForFeature(featureId));
    }

    /**
     * Replaces the selection.
     */
    public synchronized void select(Collection<Integer> stateIds) {
        selected.clear();
        selected.addAll(stateIds);
    }

    /**
     * The selected states the entity lacks, all of them when these states discard it, else none.
     */
    List<Integer> lacking(int entityId, List<Integer> states) {
        List<Integer> lacking = new ArrayList<>();
        for (int stateId : states) {
            if (!matches.contains(entityId + ":" + stateId)) {
                lacking.add(stateId);
            }
        }
        int matchingType = AppContainer.getInstance().getSettingsStore().matchingType;
        return (matchingType == 1 ? lacking.isEmpty() : lacking.size() < states.size()) ? new ArrayList<Integer>() : lacking;
    }

    /**
     * Why the entity is discarded: one line per feature that discards it, with the selected states
     * it lacks, e.g. "Part affected: Leaf sheath".
     */
    public synchronized List<String> getDiscardReasons(int entityId) {
        return describe(entityId);
    }

    /**
     * The selected states, one line per feature named as getDiscardReasons names them.
     */
    public synchronized List<String> getSelectionNames() {
        return describe(null);
    }

    /** The lines of getDiscardReasons for the entity, or of getSelectionNames for null. */
    List<String> describe(Integer entityId) {
        List<String> reasons = new ArrayList<>();
        try {
            DatabaseHelper db = AppContainer.getInstance().getDatabaseHelper();
            for (Map.Entry<Integer, List<Integer>> entry : statesByFeature.entrySet()) {
                List<String> names = new ArrayList<>();
                for (int stateId : entityId == null ? entry.getValue() : lacking(entityId, entry.getValue())) {
                    names.add(db.getStateDao().getStateName(stateId));
                }
                if (!names.isEmpty()) {
                    reasons.add(db.getFeatureDao().getFeatureName(entry.getKey()) + ": " + TextUtils.join(", ", names));
                }
            }
        } catch (SQLException e) {
            AppLog.error(e, "getDiscardReasons: %s", e.getMessage());
        }
        return reasons;
    }

    /**
     * Splits the entities again by the selection and the settings; false when the key can't be read.
     */
    public synchronized boolean update() {
        try {
            DatabaseHelper db = AppContainer.getInstance().getDatabaseHelper();
            SettingsStore settings = AppContainer.getInstance().getSettingsStore();
            statesByFeature.clear();
            matches.clear();
            featureFlags.clear();
            stateFlags.clear();
            for (int stateId : selected) {
                int featureId = db.getStateDao().getFeatureId(stateId);
                featureFlags.set(featureId);
                stateFlags.set(stateId);
                if (!statesByFeature.containsKey(featureId)) {
                    statesByFeature.put(featureId, new ArrayList<Integer>());
                }
                statesByFeature.get(featureId).add(stateId);
            }
            for (Score score : db.getScoreDao().queryForIn("state_id", selected)) {
                if (score.value == 1 || score.value == 2 || (score.value == 3 && settings.retainUncertainties)
                        || (score.value == 4 && settings.allowMisinterpretations)) {
                    matches.add(score.entityId + ":" + score.stateId);
                }
            }
            keyOrder.clear();
            entityIds.clear();
            discardedIds.clear();
            for (Entity entity : db.getEntityDao().queryForAll()) {
                int id = entity.getId();
                boolean remains = true;
                for (List<Integer> states : statesByFeature.values()) {
                    remains &= lacking(id, states).isEmpty();
                }
                keyOrder.add(id);
                if (remains) {
                    entityIds.add(id);
                } else {
                    discardedIds.set(id);
                }
            }
            return true;
        } catch (SQLException e) {
            AppLog.error(e, "update: %s", e.getMessage());
            return false;
        }
    }
}
