/*
 * Keeps an upgrade flag and an upgrade message, saved as JSON text, in a private preference file,
 * and reads the message back as an UpgradeMsgBean; the flag and the message are written and
 * cleared separately.
 */
package com.ixrator.app.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixrator.app.upgrade.download.UpgradeMsgBean;
import com.google.gson.Gson;

public class UpgradePrefs {

    private static final String PREFS_NAME = "upgrade_msg";
    private static final String KEY_IS_UPDATE = "is_update";
    private static final String KEY_MSG_UPDATE = "msg_update";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setUpdate(Context context, boolean isUpdate) {
        // commit() writes synchronously, so a read right after this call sees the new value.
        getPrefs(context).edit().putBoolean(KEY_IS_UPDATE, isUpdate).commit();
    }

    public static boolean isUpdate(Context context) {
        // Gives false when the flag was never set or has been cleared.
        return getPrefs(context).getBoolean(KEY_IS_UPDATE, false);
    }

    public static void setUpdateMsg(Context context, String updateMsg) {
        getPrefs(context).edit().putString(KEY_MSG_UPDATE, updateMsg).commit();
    }

    public static void clearUpdate(Context context) {
        // Removes only the flag; the stored message stays.
        getPrefs(context).edit().remove(KEY_IS_UPDATE).commit();
    }

    private static <T> T fromJson(String json, Class<T> clazz) {
        // An empty or null string gives null without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, clazz);
    }

    public static UpgradeMsgBean getUpdateMsg(Context context) {
        // Defaults to "" when no message was saved, which fromJson turns into null.
        String msg = getPrefs(context).getString(KEY_MSG_UPDATE, "");
        return fromJson(msg, UpgradeMsgBean.class);
    }
}
