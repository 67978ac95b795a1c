/*
 * Builder that can produce a copy of itself and set a flag.
 */
package com.bytedance.bdtracker;

public interface CopyableBuilder {
    CopyableBuilder copy();

    CopyableBuilder withFlag(boolean flag);
}
