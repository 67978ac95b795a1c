package com.bytedance.bdtracker;

/** The reply to a keyword-count report; it carries nothing. */
public class ReportResultBean {
}
