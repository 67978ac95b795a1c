/*
 * Maps AdStatsEntity objects to the AD_STATS table for greenDAO. createTable defines the schema,
 * the bindValues pair writes an entity into a statement, and the readEntity methods rebuild
 * entities from a cursor. Bind indexes 1 and 2 and cursor offsets 0 and 1 must stay in step with
 * the Properties ordinals. A null id lets SQLite assign the autoincrement key, which
 * updateKeyAfterInsert copies back onto the entity.
 */
package com.ixrator.mod.stats.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixrator.mod.stats.data.entity.AdStatsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AD_STATS".
 */
public class AdStatsDao extends AbstractDao<AdStatsEntity, Long> {

    public static final String TABLENAME = "AD_STATS";

    public static class Properties {
        /**
         * The id maps to column _id, the primary key; content maps to CONTENT.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }

    public AdStatsDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists set, creating a table that already exists does nothing instead of
        // raising an error.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_STATS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT);"); // 1: content
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdStatsEntity entity) {
        // Bindings are cleared first so a null field leaves its parameter NULL, rather than
        // keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    /**
     * Same binding as above, for greenDAO's path through the platform's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AdStatsEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 3 the id
        // comes from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AdStatsEntity readEntity(Cursor cursor, int offset) {
        return new AdStatsEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
    }

    @Override
    public void readEntity(Cursor cursor, AdStatsEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * Called with SQLite's row id after an insert, so a new entity learns its key; a rowId of 7
     * sets id 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(AdStatsEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AdStatsEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AdStatsEntity entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
