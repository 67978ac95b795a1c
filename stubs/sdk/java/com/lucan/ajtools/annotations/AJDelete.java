package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.Indate;

/**
 * Stand-in for the ajtools build annotation (not served by any registry): marks code a build
 * variant strips. It does nothing at run time.
 */
public @interface AJDelete {
    Indate[] indate() default {};
}
