/*
 * Builds a greenDAO session over one database for the ad and function statistics entities. For
 * each DAO the constructor clones the shared config, gives the clone an identity scope of the
 * requested type, builds the DAO on it, and registers it under its entity class. That registration
 * lets the base session's generic entity operations reach the right DAO.
 */
package com.bytedance.bdtracker;

import com.ixrator.mod.stats.data.dao.AdStatsDao;
import com.ixrator.mod.stats.data.dao.FunctionStatsDao;
import com.ixrator.mod.stats.data.entity.AdStatsEntity;
import com.ixrator.mod.stats.data.entity.FunctionStatsEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class StatsDaoSession extends AbstractDaoSession {

    private final DaoConfig adStatsDaoConfig;
    private final DaoConfig functionStatsDaoConfig;

    private final AdStatsDao adStatsDao;
    private final FunctionStatsDao functionStatsDao;

    public StatsDaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                    daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the shared config in the map. The
        // map needs an entry for each DAO class, or the constructor throws.
        adStatsDaoConfig = daoConfigMap.get(AdStatsDao.class).clone();
        adStatsDaoConfig.initIdentityScope(type);

        functionStatsDaoConfig =
                daoConfigMap.get(FunctionStatsDao.class).clone();
        functionStatsDaoConfig.initIdentityScope(type);

        adStatsDao = new AdStatsDao(adStatsDaoConfig, this);
        functionStatsDao = new FunctionStatsDao(functionStatsDaoConfig, this);

        registerDao(AdStatsEntity.class, adStatsDao);
        registerDao(FunctionStatsEntity.class, functionStatsDao);
    }

    /**
     * Empties both identity-scope caches, so later loads read entities from the database again
     * instead of returning cached instances.
     */
    public void clearIdentityScopes() {
        if (adStatsDaoConfig != null) {
            adStatsDaoConfig.clearIdentityScope();
        }
        if (functionStatsDaoConfig != null) {
            functionStatsDaoConfig.clearIdentityScope();
        }
    }

    public AdStatsDao getAdStatsDao() {
        return adStatsDao;
    }

    public FunctionStatsDao getFunctionStatsDao() {
        return functionStatsDao;
    }
}
