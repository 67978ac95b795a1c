/*
 * Cuts a string to a display width of 8, counting Chinese characters in the matched range as 2 and
 * every other char as 1.
 */
package com.ak.torch.core.loader.view.splash;

import android.text.TextUtils;

public final class StringTruncator {
    /**
     * 按显示宽度截断字符串，中文字符计2，其他字符计1，宽度最多为8。
     *
     * @param srcString 源字符串
     * @return 截断后的字符串
     */
    public static String truncate(String srcString) {
        if (TextUtils.isEmpty(srcString)) {
            return "";
        }

        // Splits the string into one-char strings, so each UTF-16 unit is measured on its own.
        String[] titleChar = new String[srcString.length()];
        int i = 0;
        while (i < titleChar.length) {
            titleChar[i] = srcString.substring(i, ++i);
        }

        StringBuffer tmp = new StringBuffer();
        for (int j = 0, width = 0; j < titleChar.length; j++) {
            if (titleChar[j].matches("[\u4e00-\u9fa5]")) {//中文
                width += 2;
            } else {//英文或其他
                width++;
            }
            // Chars are kept while the running width is under 8. Reaching exactly 8 keeps the last
            // char unless it is a high surrogate, then stops. Example: "abcdefg中x" reaches 7 after
            // g, and the Chinese char makes it 9. From there the width never equals 8 again, so
            // nothing more is appended and the result is "abcdefg".
            if (width < 8) {
                tmp.append(titleChar[j]);
            }
            if (width == 8) {
                if (!Character.isHighSurrogate(titleChar[j].charAt(0))) {
                    tmp.append(titleChar[j]);
                }
                break;
            }
        }
        return tmp.toString();
    }
}
