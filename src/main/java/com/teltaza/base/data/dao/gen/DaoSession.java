/*
 * Holds one DAO for each of the three entity types over one database. Each DAO has its own copy of
 * its configuration and, depending on the IdentityScopeType, an identity cache. The constructor
 * clones the shared configs, builds the DAOs from them and registers each DAO under its entity
 * class, so the session's generic methods can route an entity to its DAO. clear() empties the
 * caches.
 */
package com.teltaza.base.data.dao.gen;

import com.teltaza.base.data.dao.BookRecordBean;
import com.teltaza.base.data.dao.BookShelfBean;
import com.teltaza.base.data.dao.ChapterBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bookRecordBeanDaoConfig;
    private final DaoConfig bookShelfBeanDaoConfig;
    private final DaoConfig chapterBeanDaoConfig;

    private final BookRecordBeanDao bookRecordBeanDao;
    private final BookShelfBeanDao bookShelfBeanDao;
    private final ChapterBeanDao chapterBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same map. The map must hold an entry for each DAO class, or get returns null and the
        // clone call fails.
        bookRecordBeanDaoConfig = daoConfigMap.get(BookRecordBeanDao.class).clone();
        bookRecordBeanDaoConfig.initIdentityScope(type);

        bookShelfBeanDaoConfig = daoConfigMap.get(BookShelfBeanDao.class).clone();
        bookShelfBeanDaoConfig.initIdentityScope(type);

        chapterBeanDaoConfig = daoConfigMap.get(ChapterBeanDao.class).clone();
        chapterBeanDaoConfig.initIdentityScope(type);

        // The configs are prepared before the DAOs because each DAO is built from its config.
        bookRecordBeanDao = new BookRecordBeanDao(bookRecordBeanDaoConfig, this);
        bookShelfBeanDao = new BookShelfBeanDao(bookShelfBeanDaoConfig, this);
        chapterBeanDao = new ChapterBeanDao(chapterBeanDaoConfig, this);

        registerDao(BookRecordBean.class, bookRecordBeanDao);
        registerDao(BookShelfBean.class, bookShelfBeanDao);
        registerDao(ChapterBean.class, chapterBeanDao);
    }
    
    /**
     * Empties all three identity caches, so later loads build fresh entity objects from the
     * database instead of returning cached ones.
     */
    public void clear() {
        bookRecordBeanDaoConfig.clearIdentityScope();
        bookShelfBeanDaoConfig.clearIdentityScope();
        chapterBeanDaoConfig.clearIdentityScope();
    }

    public BookRecordBeanDao getBookRecordBeanDao() {
        return bookRecordBeanDao;
    }

    public BookShelfBeanDao getBookShelfBeanDao() {
        return bookShelfBeanDao;
    }

    public ChapterBeanDao getChapterBeanDao() {
        return chapterBeanDao;
    }

}
