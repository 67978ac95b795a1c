package com.ixrator.mianfei.xiaoshuo.data.bean;

import java.util.List;

/** One page (cursor, from 1) of the user's feedback, newest first. */
public class FeedBackMsgBean {
    private int cursor;
    private List<Msg> list;

    public int getCursor() {
        return cursor;
    }

    public List<Msg> getList() {
        return list;
    }

    public static class Msg {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
