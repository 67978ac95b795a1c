/*
 * Checks that tracked events reach the event manager with each field in its expected slot. It also
 * checks that the stats DAO session can insert into and query both stats tables on an in-memory
 * database.
 */
package com.bytedance.bdtracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixrator.mod.stats.data.dao.AdStatsDao;
import com.ixrator.mod.stats.data.dao.FunctionStatsDao;
import com.ixrator.mod.stats.data.entity.AdStatsEntity;
import com.ixrator.mod.stats.data.entity.FunctionStatsEntity;
import com.zhangyue.event.EventManager;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void trackedEventReachesEventSdk() {
        EventTracker.trackBookstoreExchangeClick(3);
        // The last event is a string array; here the count 3 lands in the fourth slot and the
        // event code in the fifth.
        assertArrayEquals(new String[]{"0", "", "BOOKSTORE", "3", "SCEXCH", ""}, last());
    }

    @Test
    public void eventPairKeepsEventCodeInItsSlot() {
        EventTracker.trackEventPair(7, "s", "TAB", "PAIR", "a", "b");
        // In an event pair the code PAIR sits in the fifth slot, and the two extra values follow
        // it.
        assertArrayEquals(new String[]{"7", "s", "TAB", "0", "PAIR", "a", "b"}, last());
    }

    @Test
    public void statsTablesInsertAndQuery() {
        // Passing null to SQLiteDatabase.create opens an in-memory database, so each run starts
        // empty.
        Database db = new StandardDatabase(SQLiteDatabase.create(null));
        AdStatsDao.createTable(db, false);
        FunctionStatsDao.createTable(db, false);
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
        configs.put(AdStatsDao.class, new DaoConfig(db, AdStatsDao.class));
        configs.put(FunctionStatsDao.class, new DaoConfig(db, FunctionStatsDao.class));
        StatsDaoSession session = new StatsDaoSession(db, IdentityScopeType.Session, configs);

        session.insert(new AdStatsEntity(null, "{\"show\":1}"));
        session.getFunctionStatsDao().insert(new FunctionStatsEntity(null, "{\"open\":2}"));
        // Clearing the identity scopes makes the reads below come from the database rather than
        // from cached entities.
        session.clearIdentityScopes();

        List<AdStatsEntity> ads = session.getAdStatsDao().queryBuilder()
                .where(AdStatsDao.Properties.Content.eq("{\"show\":1}")).list();
        assertEquals(1, ads.size());
        assertEquals("{\"open\":2}", session.getFunctionStatsDao().loadAll().get(0).getContent());
    }

    private static String[] last() {
        List<String[]> events = EventManager.getEvents();
        // Returns the most recent event; with no events recorded, the get call throws an index
        // error.
        return events.get(events.size() - 1);
    }
}
