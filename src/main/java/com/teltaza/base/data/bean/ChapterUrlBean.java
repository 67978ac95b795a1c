package com.teltaza.base.data.bean;

/** A chapter as the book API sends it: content is encrypted with the chapter's secret. */
public class ChapterUrlBean {
    public String bookId;
    public int chapterId;
    public int seqNum;
    public String chapterTitle;
    public String content;
    public String secret;
}
