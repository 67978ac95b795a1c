package com.ixrator.mianfei.xiaoshuo.read.utils;

/** The reader's page config, loaded at start-up; the tree shows neither its fields nor its store. */
public class ReadConfigManager {
    public static final String DEFAULT_CONFIG = "default";

    public static void load(String config) {
    }
}
