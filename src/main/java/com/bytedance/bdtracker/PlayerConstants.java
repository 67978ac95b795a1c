/*
 * Holds no members; the private constructor stops instances from being created.
 */
package com.bytedance.bdtracker;

public final class PlayerConstants {
    private PlayerConstants() {
    }
}
