/*
 * Stores FunctionStatsEntity objects in the FUNCTION_STATS table through greenDAO. It has the same
 * two columns as the ad stats table: an autoincrement _id and a CONTENT text. Statements are bound
 * at indexes 1 and 2, and cursor columns are read from offset + 0 and offset + 1, matching the
 * Properties ordinals. Entities inserted with a null id get SQLite's row id written back to them
 * after the insert.
 */
package com.ixrator.mod.stats.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixrator.mod.stats.data.entity.FunctionStatsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FUNCTION_STATS".
 */
public class FunctionStatsDao extends AbstractDao<FunctionStatsEntity, Long> {

    public static final String TABLENAME = "FUNCTION_STATS";

    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id, and ordinal 1 is CONTENT; these ordinals fix
         * the column order used everywhere below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }

    public FunctionStatsDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Passing ifNotExists as true makes this safe to run on a database that already has the
        // table.
        db.execSQL("CREATE TABLE " + constraint + "\"FUNCTION_STATS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT);"); // 1: content
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FunctionStatsEntity entity) {
        // clearBindings runs before any bind, so an entity with null content writes NULL instead
        // of whatever the reused statement last held.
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
     * Mirrors the DatabaseStatement version for greenDAO's direct SQLiteStatement path, so both
     * must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FunctionStatsEntity entity) {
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
        // Returns null for a NULL _id, which marks a row not yet given a key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FunctionStatsEntity readEntity(Cursor cursor, int offset) {
        return new FunctionStatsEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
    }

    @Override
    public void readEntity(Cursor cursor, FunctionStatsEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * Copies the row id SQLite assigned into the entity, so an entity saved with a null id
     * afterwards reports, say, 12.
     */
    @Override
    protected final Long updateKeyAfterInsert(FunctionStatsEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FunctionStatsEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FunctionStatsEntity entity) {
        // Needs a non-null entity, whereas getKey returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
