/*
 * Maps ChapterBean objects to rows of the CHAPTER_BEAN table for greenDAO, keyed by the numeric
 * _id column, which sits at ordinal 1 rather than 0. createTable also builds an index on BOOK_ID.
 * bindValues writes fields to parameters 1 to 6, and readEntity reads them back by cursor position
 * in the order fixed by Properties. After an insert, the SQLite row id is copied into the entity
 * as its _id.
 */
package com.teltaza.base.data.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teltaza.base.data.dao.ChapterBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAPTER_BEAN".
*/
public class ChapterBeanDao extends AbstractDao<ChapterBean, Long> {

    public static final String TABLENAME = "CHAPTER_BEAN";

    /**
     * Properties of entity ChapterBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ChapterTitle = new Property(0, String.class, "chapterTitle", false, "CHAPTER_TITLE");
        /**
         * _id is the primary key, and its ordinal 1 is why readKey reads offset + 1.
         */
        public final static Property _id = new Property(1, long.class, "_id", true, "_id");
        public final static Property BookId = new Property(2, String.class, "bookId", false, "BOOK_ID");
        public final static Property IsRead = new Property(3, boolean.class, "isRead", false, "IS_READ");
        public final static Property ChapterId = new Property(4, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property SeqNum = new Property(5, int.class, "seqNum", false, "SEQ_NUM");
    }


    public ChapterBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ChapterBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declared as INTEGER PRIMARY KEY, _id is SQLite's rowid itself, so the rowId returned by
        // an insert equals the stored _id.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_BEAN\" (" +
                "\"CHAPTER_TITLE\" TEXT," + // 0: chapterTitle
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 1: _id
                "\"BOOK_ID\" TEXT," + // 2: bookId
                "\"IS_READ\" INTEGER NOT NULL ," + // 3: isRead
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 4: chapterId
                "\"SEQ_NUM\" INTEGER NOT NULL );"); // 5: seqNum
        // The index speeds queries that filter or sort by BOOK_ID. It reuses the IF NOT EXISTS
        // prefix, so a repeated createTable does not fail on the existing index.
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAPTER_BEAN_BOOK_ID ON \"CHAPTER_BEAN\"" +
                " (\"BOOK_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes its BOOK_ID index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterBean entity) {
        // Resetting to NULL keeps a reused statement from carrying over the previous chapter's
        // title or book id when the current one is null.
        stmt.clearBindings();
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(1, chapterTitle);
        }
        // _id is a primitive long, so it is bound every time, unlike the nullable text fields.
        stmt.bindLong(2, entity.get_id());
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(3, bookId);
        }
        stmt.bindLong(4, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(5, entity.getChapterId());
        stmt.bindLong(6, entity.getSeqNum());
    }

    /**
     * Mirror of the DatabaseStatement overload for a raw SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterBean entity) {
        stmt.clearBindings();
 
        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(1, chapterTitle);
        }
        stmt.bindLong(2, entity.get_id());
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(3, bookId);
        }
        stmt.bindLong(4, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(5, entity.getChapterId());
        stmt.bindLong(6, entity.getSeqNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's second column, so with offset 0 it comes from cursor column 1.
        return cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public ChapterBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, and isRead is true for any nonzero stored
        // value.
        ChapterBean entity = new ChapterBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // chapterTitle
            cursor.getLong(offset + 1), // _id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookId
            cursor.getShort(offset + 3) != 0, // isRead
            cursor.getInt(offset + 4), // chapterId
            cursor.getInt(offset + 5) // seqNum
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChapterBean entity, int offset) {
        // Overwrites every field of the given entity, including _id, from the row at offset.
        entity.setChapterTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.set_id(cursor.getLong(offset + 1));
        entity.setBookId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsRead(cursor.getShort(offset + 3) != 0);
        entity.setChapterId(cursor.getInt(offset + 4));
        entity.setSeqNum(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChapterBean entity, long rowId) {
        // Stores the new row id in the entity so that later updates and deletes find its row. For
        // example, an insert returning row id 42 sets _id to 42 and returns 42 as the key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChapterBean entity) {
        // A null entity yields null; otherwise the primitive _id is boxed.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ChapterBean entity) {
        // _id is a primitive long and so never null, which means this check is not offered and
        // every call throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Entities of this type have setters, so greenDAO may modify them in place.
        return true;
    }
    
}
