package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.AJTag;

/**
 * Stand-in for the ajtools build annotation (not served by any registry): a debug build's value
 * for the field. It does nothing at run time.
 */
public @interface AJDebug {
    AJTag type();

    String value();
}
