/*
 * The greenDAO entry point for the book database at schema version 1. It registers the three
 * entity DAOs and creates sessions that share their configs. Its OpenHelper builds all three
 * tables when the database file is first created. DaoHelper opens book.db through OpenHelper and
 * then calls newSession().
 */
package com.teltaza.base.data.dao.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Opens the book database and makes DaoSessions over its three tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        BookRecordBeanDao.createTable(db, ifNotExists);
        BookShelfBeanDao.createTable(db, ifNotExists);
        ChapterBeanDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BookRecordBeanDao.class);
        registerDaoClass(BookShelfBeanDao.class);
        registerDaoClass(ChapterBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The no-argument session uses a session-scoped identity cache, so loading the same key
        // twice in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables when the database is new. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passing false makes each CREATE statement fail if its table already exists, which is
            // expected here since onCreate runs only for a newly created database.
            createAllTables(db, false);
        }
    }
}
