/*
 * Holds shared numeric, time, byte-size and text constants as public static final fields of one
 * class with no methods or state. They are compile-time constants, so javac copies their values
 * into the code that uses them, and any change needs those callers rebuilt. Several values repeat
 * under different names, and each name is a separate field.
 */
package com.bytedance.bdtracker;

/**
 * Global constants such as number and size units, time intervals and text.
 */
public class AppConstants {
    public static final int THOUSAND = 1000;
    public static final int TEN_THOUSAND = 10000;
    public static final int MILLION = 1000000;
    public static final int TEN_MILLION = 10000000;
    public static final int HUNDRED_MILLION = 100000000;
    public static final int THIRTY = 30;
    public static final int HUNDRED = 100;
    
    public static final int TWO_HUNDRED = 200;
    
    public static final int TWO_FIFTY = 250;
    
    public static final int THREE_HUNDRED = 300;
    
    public static final int FOUR_HUNDRED = 400;
    
    public static final int FIVE_HUNDRED = 500;
    
    public static final int SIX_HUNDRED = 600;
    
    public static final int SEVEN_HUNDRED = 700;
    
    public static final int EIGHT_HUNDRED = 800;
    
    public static final int NINE_HUNDRED = 900;
    
    public static final int ZERO_VALUE = 0;
    
    public static final int ONE_K_VALUE = 1000;
    
    public static final int TWO_THOUSAND = 2000;
    
    public static final int THREE_THOUSAND = 3000;

    public static final int FIVE_THOUSAND = 5000;
    
    /**
     * Same value as TEN_THOUSAND and TEN_THOUSAND_COUNT, so changing one of them leaves the other
     * two unchanged.
     */
    public static final int TEN_THOUSAND_ALT = 10000;
    
    public static final int TWENTY_THOUSAND = 20000;
    
    public static final int THIRTY_THOUSAND = 30000;
    
    /**
     * Negative marker kept apart from ZERO_VALUE and ZERO_CODE, so a real zero is never mistaken
     * for it.
     */
    public static final int INVALID_VALUE = -1;
    /** Hundred million unit */
    public static final String HUNDRED_MILLION_UNIT = "亿";
    /**
     * Marker text shown in place of a number, unlike the unit strings that are appended to a
     * scaled number.
     */
    public static final String OFF_SCALE_TEXT = "爆表";
    public static final int SIXTY_THOUSAND = 60000;
    public static final int ONE_TWENTY_THOUSAND = 120000;
    public static final String BRAND_SUFFIX = "_motong";
    
    public static final String BRAND_PACKAGE = "com.motong.cm";
    public static final String WIFI_LABEL = "WIFI";
    /** Ellipsis */
    public static final String ELLIPSIS = "……";
    /** 8 spaces */
    public static final String EIGHT_SPACES = "        ";
    
    public static final int THREE_HUNDRED_THOUSAND = 300000;
    public static final int SIX_HUNDRED_THOUSAND = 600000;
    /**
     * These millisecond spans stay int: the largest, EIGHT_HOURS_MILLIS, is 8 × 3,600,000 =
     * 28,800,000, far below Integer.MAX_VALUE.
     */
    public static final int THIRTY_MINUTES_MILLIS = 30 * 60 * 1000;
    public static final int SIXTY_MINUTES_MILLIS = 60 * 60 * 1000;
    public static final int TWO_HOURS_MILLIS = 2 * 60 * 60 * 1000;
    public static final int THREE_HOURS_MILLIS = 3 * 60 * 60 * 1000;
    public static final int EIGHT_HOURS_MILLIS = 8 * 60 * 60 * 1000;

    /**
     * The 24L makes the multiplication run in long, giving 86,400,000; the day multiples below
     * inherit that long type.
     */
    public static final long ONE_DAY_MILLIS = 24L * 3600 * 1000;
    public static final long TWO_DAYS_MILLIS = 2 * ONE_DAY_MILLIS;
    public static final long THREE_DAYS_MILLIS = 3 * ONE_DAY_MILLIS;
    public static final long SEVEN_DAYS_MILLIS = 7 * ONE_DAY_MILLIS;
    
    /**
     * 365 × 86,400,000 = 31,536,000,000, which is above Integer.MAX_VALUE (2,147,483,647), so this
     * value needs long. It counts no leap day.
     */
    public static final long ONE_YEAR_MILLIS = 365 * ONE_DAY_MILLIS;

    public static final String ZERO_STRING = "0";
    public static final String ONE_STRING = "1";

    public static final String BYTE_UNIT = "B";
    public static final String KB_UNIT = "KB";

    public static final String MB_UNIT = "MB";

    public static final String GB_UNIT = "GB";
    public static final int KIBI_BYTES = 1024;
    public static final int MEBI_BYTES = 1024 * 1024;
    
    /**
     * 1024³ = 1,073,741,824 still fits in int, but twice that would overflow.
     */
    public static final int GIBI_BYTES = 1024 * 1024 * 1024;
    
    public static final int TEN_THOUSAND_COUNT = 10000;
    
    public static final int HUNDRED_MILLION_COUNT = 100000000;
    
    /**
     * Same text as TEN_THOUSAND_UNIT.
     */
    public static final String TEN_THOUSAND_UNIT_ALT = "万";
    public static final int ZERO_CODE = 0;
    public static final int ONE_CODE = 1;
    public static final int TWO_CODE = 2;
    public static final int THREE_CODE = 3;
    
    public static final int ONE_HOUR_MILLIS = 60 * 60 * 1000;
    public static final String EMPTY_STRING = "";
    /**
     * The four-letter word "null", not a null reference.
     */
    public static final String NULL_TEXT = "null";
    public static final String TRIPLE_SPACE = "   ";
    /**
     * These suffixes include their leading dot.
     */
    public static final String TMP_FILE_SUFFIX = ".gntmp";
    public static final String PACKAGE_SCHEME = "package";
    public static final String HTTP_SCHEME = "http";
    public static final String HTTPS_SCHEME = "https";
    /**
     * Unlike HTTP_SCHEME and HTTPS_SCHEME, this one includes the "://" separator.
     */
    public static final String FILE_SCHEME_PREFIX = "file://";
    public static final String UTF8_CHARSET = "UTF-8";
    public static final String APK_SUFFIX = ".apk";
    public static final String JPG_SUFFIX = ".jpg";
    public static final String PNG_SUFFIX = ".png";
    public static final String TILDE = "~";
    public static final String COLON = ":";
    public static final String YEN_SIGN = "￥";
    public static final String SLASH = "/";
    public static final String COMMA = ",";
    public static final String APOSTROPHE = "'";
    public static final String KILO_UNIT = "K";
    public static final String TEN_THOUSAND_UNIT = "万";
    public static final String PERCENT_SIGN = "%";
    /**
     * Holds two characters, while HUNDRED_MILLION_UNIT and TEN_THOUSAND_UNIT each hold one.
     */
    public static final String TEN_MILLION_UNIT = "千万";
}
