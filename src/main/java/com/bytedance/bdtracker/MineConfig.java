/*
 * Process-wide mutable statics for the new-message flag and count, plus a shared string key.
 */
package com.bytedance.bdtracker;

public class MineConfig {
    public static final String MY_MSG_NUM_KEY = "my_msg_num";
    private static final String TAG = "MineManager";

    /**
     * 是否有新消息
     */
    public static boolean hasNewMessage = true;
    /**
     * 新消息个数
     */
    public static int messageNum;

}
