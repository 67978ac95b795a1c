/*
 * Formats messages with "{}" placeholders and writes them to Android logcat under one fixed tag at
 * four levels. Each public method checks ENABLED first, so nothing is formatted while it is off.
 * Arguments become text (stack traces for throwables, one element per line for collections, maps
 * and arrays), are substituted into the message, and the result is split into numbered parts if
 * its default-charset byte length exceeds 3584.
 */
package com.bytedance.bdtracker;

import android.util.Log;

import com.lorsatix.showcontrol.AdLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Logger {
    private static final String TAG = "<FileM>";

    /**
     * Taken from AdLogger.DEBUG when the class loads; the four public methods do no work while it
     * is false.
     */
    public static final boolean ENABLED = AdLogger.DEBUG;

    private static final int LEVEL_DEBUG = 0;
    private static final int LEVEL_INFO = 1;
    private static final int LEVEL_WARN = 2;
    private static final int LEVEL_ERROR = 3;
    /**
     * Byte limit for one logcat entry; longer messages are split by logChunked.
     */
    private static final int MAX_CHUNK_LENGTH = 3584;

    /**
     * Logs at debug priority, because LEVEL_DEBUG reaches the default branch in logToLogcat.
     */
    public static void verbose(String format, Object... args) {
        if (ENABLED) {
            logFormatted(LEVEL_DEBUG, TAG, format, args);
        }
    }

    public static void info(String format, Object... args) {
        if (ENABLED) {
            logFormatted(LEVEL_INFO, TAG, format, args);
        }
    }

    public static void warn(String format, Object... args) {
        if (ENABLED) {
            logFormatted(LEVEL_WARN, TAG, format, args);
        }
    }

    public static void error(String format, Object... args) {
        if (ENABLED) {
            logFormatted(LEVEL_ERROR, TAG, format, args);
        }
    }

    // Replaces each "{}" in the message with the next argument; surplus arguments are appended.
    private static void logFormatted(final int logType, final String tag, final String msg, final Object... args) {
        if (msg == null) {
            return;
        }
        List<String> argList = formatArgs(args);
        // formatArgs returns null only for a null array; with no arguments the message is logged
        // as-is, so any literal "{}" stays in place.
        if (argList == null || argList.isEmpty()) {
            logChunked(logType, tag, msg);
            return;
        }
        StringBuffer sb = new StringBuffer();
        Matcher matcher = Pattern.compile("\\{\\}").matcher(msg);
        // Example: "x={} y" with arguments 1, 2, 3. The first find replaces the placeholder,
        // giving "x=1". The second find fails, so the tail " y" and then "2" are appended. hitEnd
        // is now true, so "3" is appended directly, giving "x=1 y23".
        for (int i = 0; i < argList.size(); i++) {
            if (matcher.hitEnd()) {
                sb.append(argList.get(i));
            } else if (matcher.find()) {
                // The escaped text keeps a '$' or '\' in an argument from being read as a group
                // reference or escape by appendReplacement.
                matcher.appendReplacement(sb, escapeForFormat(argList.get(i)));
            } else {
                matcher.appendTail(sb);
                sb.append(argList.get(i));
            }
        }
        // Adds the text after the last replaced placeholder when every argument found one; it is
        // skipped after a failed search, since that branch already appended the tail.
        if (!matcher.hitEnd()) {
            matcher.appendTail(sb);
        }
        logChunked(logType, tag, sb.toString());
    }

    // Splits messages longer than 3584 bytes into numbered parts.
    private static void logChunked(int logType, String tag, String msg) {
        // Counts bytes in the default charset but cuts by characters into equal spans. Example:
        // 8000 bytes and 8000 characters give 2 full chunks plus a remainder of 832, so 3 chunks.
        // charChunkSize is 2666, so parts 1 and 2 take 2666 characters and part 3 takes the
        // remaining 2668.
        int totalLength = msg.getBytes().length;
        if (totalLength > MAX_CHUNK_LENGTH) {
            int byteRemainder = totalLength % MAX_CHUNK_LENGTH;
            int chunkCount = (totalLength / MAX_CHUNK_LENGTH) + (byteRemainder > 0 ? 1 : 0);
            int charChunkSize = msg.length() / chunkCount;
            int start = 0;
            for (int i = 0; i < chunkCount - 1; i++) {
                int end = start + charChunkSize;
                logToLogcat(logType, tag, String.format("(@%d/%d)%s", new Object[]{Integer.valueOf(i + 1), Integer.valueOf(chunkCount), msg.substring(start, end)}));
                start = end;
            }
            // The last part takes everything left, which absorbs the characters lost when
            // msg.length() is divided by chunkCount.
            logToLogcat(logType, tag, String.format("(@%d/%d)%s", new Object[]{Integer.valueOf(chunkCount), Integer.valueOf(chunkCount), msg.substring(start)}));
        } else {
            logToLogcat(logType, tag, msg);
        }
    }

    private static void logToLogcat(int logType, String tag, String msg) {
        // LEVEL_DEBUG and any unknown value both log at debug priority.
        switch (logType) {
            case LEVEL_INFO:
                Log.i(TAG, msg);
                break;
            case LEVEL_WARN:
                Log.w(TAG, msg);
                break;
            case LEVEL_ERROR:
                Log.e(TAG, msg);
                break;
            default:
                Log.d(TAG, msg);
                break;
        }
    }

    /**
     * A null array gives null. Each element, null included, becomes text through formatObject, so
     * a null argument prints as "null".
     */
    private static List<String> formatArgs(Object... args) {
        if (args != null) {
            List<String> argList = new ArrayList<>();
            for (Object arg : args) {
                argList.add(formatObject(arg));
            }
            return argList;
        }
        return null;
    }

    /**
     * Checks throwable first, then collection, map and array; anything else, including null, goes
     * through String.valueOf.
     */
    private static String formatObject(Object obj) {
        if (obj != null) {
            if (obj instanceof Throwable) {
                return formatThrowable((Throwable) obj);
            }
            if (obj instanceof Collection) {
                return formatCollection((Collection) obj);
            }
            if (obj instanceof Map) {
                return formatMap((Map) obj);
            }
            if (obj.getClass().isArray()) {
                return formatArray(obj);
            }
        }
        return String.valueOf(obj);
    }

    private static String formatThrowable(Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        printWriter.flush();
        // The leading newline puts the stack trace on its own lines after the message text.
        return "\n" + stringWriter.toString();
    }

    private static String formatCollection(Collection collection) {
        StringBuilder sb = new StringBuilder();
        sb.append("[\n");
        Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            sb.append("\t");
            sb.append(String.valueOf(obj));
            sb.append("\n");
        }
        sb.append("]");
        return sb.toString();
    }

    private static String formatMap(Map map) {
        StringBuilder sb = new StringBuilder();
        sb.append("[\n");
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            sb.append("\t");
            sb.append("(");
            sb.append(String.valueOf(entry.getKey()));
            sb.append(", ");
            sb.append(String.valueOf(entry.getValue()));
            sb.append(")");
            sb.append("\n");
        }
        sb.append("]");
        return sb.toString();
    }

    private static String formatArray(Object array) {
        StringBuilder sb = new StringBuilder();
        sb.append("[\n");
        // Reflection makes primitive arrays such as int[] work too. Each element goes on its own
        // tab-indented line, and nested elements use their own toString.
        int length = Array.getLength(array);
        for (int i = 0; i < length; i++) {
            sb.append("\t");
            sb.append(String.valueOf(Array.get(array, i)));
            sb.append("\n");
        }
        sb.append("]");
        return sb.toString();
    }

    // Escapes '$' and '\' so the text is taken literally by Matcher.appendReplacement.
    private static String escapeForFormat(String inString) {
        // Example: the text $5\x becomes \$5\\x, which appendReplacement writes back as $5\x.
        int length = inString.length();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char c = inString.charAt(i);
            switch (c) {
                case '$':
                    out.append("\\$");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                default:
                    out.append(c);
                    break;
            }
        }
        return out.toString();
    }
}
