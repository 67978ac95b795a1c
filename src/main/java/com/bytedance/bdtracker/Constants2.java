/*
 * A final class with no members and only a private constructor.
 */
package com.bytedance.bdtracker;

public final class Constants2 {
    /**
     * 不允许实例化
     */
    private Constants2() {
    }
}
