package com.lucan.ajtools.tag;

/** Stand-in (ajtools): the type of an {@code AJDebug} value. */
public enum AJTag {
    INT
}
