/*
 * Packs an app message into an Intent aimed at PushService and starts that service with it. The id
 * goes in as a string under JPush's message-id extra, and the message goes in as Gson JSON under
 * JPush's message extra. A single instance is made when the class loads.
 */
package com.ixrator.app.receiver;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixrator.app.service.PushService;

import cn.jpush.android.api.JPushInterface;

/**
 * Sends app messages over the JPush channel that PushService runs.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    public static int messageId;

    public static class PushMessage {
        public int type;
        public String content;
        public boolean needAck;
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void send(Context context, int id, PushMessage message) {
        Intent intent = new Intent(context, PushService.class);
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, String.valueOf(id));
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, new Gson().toJson(message));
        context.startService(intent);
    }
}
