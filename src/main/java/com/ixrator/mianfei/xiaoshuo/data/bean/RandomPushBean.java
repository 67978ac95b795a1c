/*
 * Holds the book a random push offers. Each book carries a numeric id and a display name, read
 * through getters.
 */
package com.ixrator.mianfei.xiaoshuo.data.bean;

/** The book the random push offers. */
public class RandomPushBean {
    private BookBean book;

    public BookBean getBook() {
        return book;
    }

    public static class BookBean {
        private long bookId;
        private String bookName;

        public long getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }
    }
}
