/*
 * Posts the book id, the comment text and the vote to book/comment/save. Each setter only stores
 * its value, so nothing here checks the vote's range.
 */
package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** Posts a comment on a book with a vote (1 to 5 stars). */
public class BookDetailSaveCommentReq extends ApiRequest {
    private long bookId;
    private String content;
    private int vote;

    @Override
    public String path() {
        return "book/comment/save";
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }
}
