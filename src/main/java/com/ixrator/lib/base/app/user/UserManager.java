package com.ixrator.lib.base.app.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.bdtracker.BaseApplication;

import java.util.UUID;

/**
 * The current user, kept in the "user" preferences. A user who never logged in is a guest
 * (type 1) with an id made on the first start.
 */
public class UserManager {
    public static final int TYPE_GUEST = 1;
    static final int TYPE_MEMBER = 2;
    private static final String PREFS = "user";
    private static final UserManager INSTANCE = new UserManager();

    public static class UserInfo {
        public int type;
        public String userId;
    }

    private UserInfo userInfo;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        SharedPreferences prefs = BaseApplication.instance.globalContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("userId")) {
            prefs.edit().putInt("type", TYPE_GUEST).putString("userId", UUID.randomUUID().toString()).apply();
        }
        UserInfo info = new UserInfo();
        info.type = prefs.getInt("type", TYPE_GUEST);
        info.userId = prefs.getString("userId", null);
        userInfo = info;
    }

    /** Signs the user in on this device: any type but a guest's is a member. */
    public void login() {
        BaseApplication.instance.globalContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("type", TYPE_MEMBER).apply();
        userInfo.type = TYPE_MEMBER;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
