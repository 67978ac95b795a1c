package com.ixrator.app.bean;

/** A comment: its writer, the vote (stars) and the text. */
public class CommentItemBean {
    private String avatar;
    private String nick;
    private float vote;
    private String content;

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public float getVote() {
        return vote;
    }

    public String getContent() {
        return content;
    }
}
