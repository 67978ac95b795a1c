package com.ixrator.app.bean;

/** A book site's data (BookListView.onSiteLoaded). */
public class BookSiteBean {
}
