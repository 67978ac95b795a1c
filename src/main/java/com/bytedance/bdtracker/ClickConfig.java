package com.bytedance.bdtracker;

/**
 * Extra data of a click that an ad unit hands on to its click handling
 * ({@link AdConfig#reportClick(android.app.Activity, android.view.View, int, ClickConfig,
 * android.graphics.Point, android.graphics.Point)}); the tree reads no field of it.
 */
public class ClickConfig {
}
