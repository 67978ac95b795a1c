package com.lucan.ajtools.tag;

/** Stand-in (ajtools): the build variants an {@code AJDelete} applies to. */
public enum Indate {
    GAME, JIAGU
}
