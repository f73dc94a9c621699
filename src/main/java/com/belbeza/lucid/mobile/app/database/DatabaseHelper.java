/*
 * Opens one SQLite database per content key through ORMLite and hands out typed DAOs and image
 * lookups over it. The first open runs onCreate, which builds each table in TABLES order and fills
 * it from the key's JSON asset. A higher key.version makes onUpgrade drop every table and rebuild
 * from the same file.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belbeza.lucid.mobile.app.database.dao.EntityDao;
import com.belbeza.lucid.mobile.app.database.dao.EntityLinkDao;
import com.belbeza.lucid.mobile.app.database.dao.FeatureDao;
import com.belbeza.lucid.mobile.app.database.dao.KeyDao;
import com.belbeza.lucid.mobile.app.database.dao.SearchIndexDao;
import com.belbeza.lucid.mobile.app.database.dao.StateDao;
import com.belbeza.lucid.mobile.app.database.dao.SubsetDao;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.EntityLink;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.Score;
import com.belbeza.lucid.mobile.core.model.SearchIndex;
import com.belbeza.lucid.mobile.core.model.State;
import com.belbeza.lucid.mobile.core.model.Subset;
import com.belbeza.lucid.mobile.core.model.SubsetItem;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.List;

import keys.ContentKey;

/**
 * The database of one key, built on first open from the key's data file (assets
 * "<key path>key.json": one array of rows per table, named by model class).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Each class's simple name must be a top-level array in key.json; if one is missing,
     * getAsJsonArray returns null, the loop throws, and onCreate rethrows it as
     * IllegalStateException.
     */
    static final Class[] TABLES = {Entity.class, Feature.class, State.class, Score.class,
            EntityLink.class, Subset.class, SubsetItem.class, SearchIndex.class, Image.class};

    public final Context context;
    public final ContentKey key;

    public DatabaseHelper(Context context, ContentKey key) {
        // The file name comes from the key, so each key has its own file: a key named "x" uses
        // x.db.
        super(context, key.name + ".db", null, key.version);
        this.context = context;
        this.key = key;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource source) {
        // key.path is joined directly to "key.json", so it needs a trailing separator: "keys/a/"
        // gives "keys/a/key.json".
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(key.path + "key.json"), "UTF-8")) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            Gson gson = new Gson();
            for (Class table : TABLES) {
                // Each table exists before its DAO inserts into it; every JSON row becomes one
                // model object through Gson and one create call.
                TableUtils.createTable(source, table);
                Dao dao = getDao(table);
                for (JsonElement row : data.getAsJsonArray(table.getSimpleName())) {
                    dao.create(gson.fromJson(row, table));
                }
            }
        } catch (Exception e) {
            // onCreate cannot throw checked exceptions, so any failure, from a missing asset to a
            // bad row, is wrapped and ends the open.
            throw new IllegalStateException("cannot load key " + key, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource source, int oldVersion, int newVersion) {
        try {
            for (Class table : TABLES) {
                // ignoreErrors is true, so a table that does not exist is skipped and the rebuild
                // still runs.
                TableUtils.dropTable(source, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        // Rebuilding reloads everything from key.json; no old rows are carried over.
        onCreate(db, source);
    }

    public EntityDao getEntityDao() throws SQLException {
        return getDao(Entity.class);
    }

    public FeatureDao getFeatureDao() throws SQLException {
        return getDao(Feature.class);
    }

    public StateDao getStateDao() throws SQLException {
        return getDao(State.class);
    }

    public EntityLinkDao getEntityLinkDao() throws SQLException {
        return getDao(EntityLink.class);
    }

    public SubsetDao getSubsetDao() throws SQLException {
        return getDao(Subset.class);
    }

    public SearchIndexDao getSearchIndexDao() throws SQLException {
        return getDao(SearchIndex.class);
    }

    public KeyDao<Score> getScoreDao() throws SQLException {
        return getDao(Score.class);
    }

    /**
     * The images of an item (type 1 feature, 2 state, 3 entity).
     */
    public List<Image> getImages(int itemType, int itemId) throws SQLException {
        // Both values are bound through SelectArg placeholders; the result holds every Image whose
        // item_type and item_id match, or is empty.
        KeyDao<Image> dao = getDao(Image.class);
        return dao.queryBuilder().where().eq("item_type", new SelectArg(itemType))
                .and().eq("item_id", new SelectArg(itemId)).query();
    }
}
