/*
 * One ranked book: id, cover, resume, author and name, a star value held as text, and its rank as
 * an int. Weekly collect and read counts, word count and popularity are longs. Getters only.
 */
package com.ixrator.app.bean;

/** One book of a rank list, with the values the ranks are ordered by and its place. */
public class BookRankItemBean {
    private long id;
    private String cover;
    private String resume;
    private String authorName;
    private String name;
    /**
     * Held as text, so any numeric use must parse it first.
     */
    private String star;
    /**
     * Longs, so large weekly totals and word counts fit without overflow.
     */
    private long realWeekCollect;
    private long realWeekRead;
    private long wordCount;
    private long popularityNum;
    private int rank;

    public long getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getResume() {
        return resume;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getName() {
        return name;
    }

    public String getStar() {
        return star;
    }

    public long getRealWeekCollect() {
        return realWeekCollect;
    }

    public long getRealWeekRead() {
        return realWeekRead;
    }

    public long getWordCount() {
        return wordCount;
    }

    public long getPopularityNum() {
        return popularityNum;
    }

    public int getRank() {
        return rank;
    }
}
