/*
 * URL scheme prefixes and type tags, held in public non-final fields that code can reassign.
 */
package com.bytedance.bdtracker;

public final class UrlConstants {

    public static String filePrefix = "file://";

    public static String httpPrefix = "http://";

    public static String httpsPrefix = "https://";

    public static String contentImgType = "contentimg";

    public static String videoType = "video";
}
