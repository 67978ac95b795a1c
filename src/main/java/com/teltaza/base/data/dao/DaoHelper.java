package com.teltaza.base.data.dao;

import android.content.Context;

import com.bytedance.bdtracker.BaseApplication;
import com.teltaza.base.data.dao.gen.DaoMaster;
import com.teltaza.base.data.dao.gen.DaoSession;

/** The book database's session, opened on first use (again if the app's context changed). */
public class DaoHelper {
    private static Context context;
    private static DaoSession session;

    public static synchronized DaoSession session() {
        Context current = BaseApplication.instance.globalContext;
        if (session == null || context != current) {
            context = current;
            session = new DaoMaster(new DaoMaster.OpenHelper(current, "book.db").getWritableDb()).newSession();
        }
        return session;
    }
}
