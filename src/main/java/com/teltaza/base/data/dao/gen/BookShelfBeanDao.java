/*
 * Maps BookShelfBean objects to rows of the BOOK_SHELF_BEAN table for greenDAO, keyed by the text
 * column BOOK_ID. createTable and dropTable issue the schema SQL. The two bindValues overloads
 * write an entity's fields into statement parameters 1 to 14, and the two readEntity methods read
 * them back from a cursor. Both follow the column order fixed by the ordinals in Properties.
 * AbstractDao calls these hooks, so the Properties ordinals, the CREATE TABLE column order, the
 * bind indexes (ordinal plus one) and the cursor offsets must all change together.
 */
package com.teltaza.base.data.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teltaza.base.data.dao.BookShelfBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_SHELF_BEAN".
*/
public class BookShelfBeanDao extends AbstractDao<BookShelfBean, String> {

    public static final String TABLENAME = "BOOK_SHELF_BEAN";

    /**
     * Properties of entity BookShelfBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the column's ordinal, Java type, field name, primary-key flag and
         * column name. The ordinal is the column's position in the table and in every cursor read
         * below, and only BookId is flagged as the key.
         */
        public final static Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public final static Property BookName = new Property(1, String.class, "bookName", false, "BOOK_NAME");
        public final static Property BookCover = new Property(2, String.class, "bookCover", false, "BOOK_COVER");
        public final static Property Resume = new Property(3, String.class, "resume", false, "RESUME");
        /**
         * Primitive fields like this one map to INTEGER NOT NULL columns, while the String fields
         * allow NULL.
         */
        public final static Property ChapterCount = new Property(4, int.class, "chapterCount", false, "CHAPTER_COUNT");
        public final static Property WordCount = new Property(5, long.class, "wordCount", false, "WORD_COUNT");
        /**
         * Booleans are kept as INTEGER 0 or 1; bindValues and readEntity do the conversion.
         */
        public final static Property IsFinish = new Property(6, boolean.class, "isFinish", false, "IS_FINISH");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CurrTime = new Property(8, long.class, "currTime", false, "CURR_TIME");
        public final static Property AddTime = new Property(9, long.class, "addTime", false, "ADD_TIME");
        public final static Property Author = new Property(10, String.class, "author", false, "AUTHOR");
        public final static Property IsAddLocalDb = new Property(11, boolean.class, "isAddLocalDb", false, "IS_ADD_LOCAL_DB");
        public final static Property MReadChapter = new Property(12, int.class, "mReadChapter", false, "M_READ_CHAPTER");
        public final static Property LastReadTime = new Property(13, long.class, "lastReadTime", false, "LAST_READ_TIME");
    }


    public BookShelfBeanDao(DaoConfig config) {
        super(config);
    }
    
    public BookShelfBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals, because readEntity reads values by
        // position rather than by name.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_SHELF_BEAN\" (" +
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bookId
                "\"BOOK_NAME\" TEXT," + // 1: bookName
                "\"BOOK_COVER\" TEXT," + // 2: bookCover
                "\"RESUME\" TEXT," + // 3: resume
                "\"CHAPTER_COUNT\" INTEGER NOT NULL ," + // 4: chapterCount
                "\"WORD_COUNT\" INTEGER NOT NULL ," + // 5: wordCount
                "\"IS_FINISH\" INTEGER NOT NULL ," + // 6: isFinish
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"CURR_TIME\" INTEGER NOT NULL ," + // 8: currTime
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 9: addTime
                "\"AUTHOR\" TEXT," + // 10: author
                "\"IS_ADD_LOCAL_DB\" INTEGER NOT NULL ," + // 11: isAddLocalDb
                "\"M_READ_CHAPTER\" INTEGER NOT NULL ," + // 12: mReadChapter
                "\"LAST_READ_TIME\" INTEGER NOT NULL );"); // 13: lastReadTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error instead of
        // being ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_SHELF_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookShelfBean entity) {
        // Clearing first resets every parameter to NULL. Without it, a reused statement would keep
        // a previous entity's value for any field that is null now and is therefore skipped below.
        stmt.clearBindings();
 
        // Parameter indexes are one-based, so column ordinal n binds at n + 1. A null bookId
        // leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert.
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(2, bookName);
        }
 
        String bookCover = entity.getBookCover();
        if (bookCover != null) {
            stmt.bindString(3, bookCover);
        }
 
        String resume = entity.getResume();
        if (resume != null) {
            stmt.bindString(4, resume);
        }
        // Primitive getters are bound directly; the int chapterCount widens to long without loss.
        stmt.bindLong(5, entity.getChapterCount());
        stmt.bindLong(6, entity.getWordCount());
        // true is stored as 1 and false as 0.
        stmt.bindLong(7, entity.getIsFinish() ? 1L: 0L);
        stmt.bindLong(8, entity.getUpdateTime());
        stmt.bindLong(9, entity.getCurrTime());
        stmt.bindLong(10, entity.getAddTime());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(11, author);
        }
        stmt.bindLong(12, entity.getIsAddLocalDb() ? 1L: 0L);
        stmt.bindLong(13, entity.getMReadChapter());
        stmt.bindLong(14, entity.getLastReadTime());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement. Both
     * must stay identical or rows written through the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookShelfBean entity) {
        stmt.clearBindings();
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(2, bookName);
        }
 
        String bookCover = entity.getBookCover();
        if (bookCover != null) {
            stmt.bindString(3, bookCover);
        }
 
        String resume = entity.getResume();
        if (resume != null) {
            stmt.bindString(4, resume);
        }
        stmt.bindLong(5, entity.getChapterCount());
        stmt.bindLong(6, entity.getWordCount());
        stmt.bindLong(7, entity.getIsFinish() ? 1L: 0L);
        stmt.bindLong(8, entity.getUpdateTime());
        stmt.bindLong(9, entity.getCurrTime());
        stmt.bindLong(10, entity.getAddTime());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(11, author);
        }
        stmt.bindLong(12, entity.getIsAddLocalDb() ? 1L: 0L);
        stmt.bindLong(13, entity.getMReadChapter());
        stmt.bindLong(14, entity.getLastReadTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, and offset is where the entity's columns begin in
        // the cursor row. For example, with offset 3 the key is read from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BookShelfBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-arguments constructor, whose parameter order must
        // match the column order. NULL text columns become null, and NOT NULL numeric columns are
        // read directly. Booleans are read with getShort, and any nonzero value counts as true, so
        // a stored 1 reads back as true.
        BookShelfBean entity = new BookShelfBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bookId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bookCover
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resume
            cursor.getInt(offset + 4), // chapterCount
            cursor.getLong(offset + 5), // wordCount
            cursor.getShort(offset + 6) != 0, // isFinish
            cursor.getLong(offset + 7), // updateTime
            cursor.getLong(offset + 8), // currTime
            cursor.getLong(offset + 9), // addTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // author
            cursor.getShort(offset + 11) != 0, // isAddLocalDb
            cursor.getInt(offset + 12), // mReadChapter
            cursor.getLong(offset + 13) // lastReadTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BookShelfBean entity, int offset) {
        // Refreshes an existing entity in place through its setters, in the same column order as
        // the constructor version. It overwrites every field, including the key.
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBookName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBookCover(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResume(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterCount(cursor.getInt(offset + 4));
        entity.setWordCount(cursor.getLong(offset + 5));
        entity.setIsFinish(cursor.getShort(offset + 6) != 0);
        entity.setUpdateTime(cursor.getLong(offset + 7));
        entity.setCurrTime(cursor.getLong(offset + 8));
        entity.setAddTime(cursor.getLong(offset + 9));
        entity.setAuthor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsAddLocalDb(cursor.getShort(offset + 11) != 0);
        entity.setMReadChapter(cursor.getInt(offset + 12));
        entity.setLastReadTime(cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(BookShelfBean entity, long rowId) {
        // The key is the text BOOK_ID that the entity already carries. The SQLite rowId returned
        // by the insert is not used, and the entity is left unchanged.
        return entity.getBookId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BookShelfBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BookShelfBean entity) {
        // True whenever bookId is set, even if no row with that id has been stored yet.
        return entity.getBookId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Entities of this type have setters, and returning true tells greenDAO they may be
        // modified in place.
        return true;
    }
    
}
