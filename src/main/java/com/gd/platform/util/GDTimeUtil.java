package com.gd.platform.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times as the SDK sends and shows them: milliseconds since the epoch, as text. */
public class GDTimeUtil {

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Formats a time in milliseconds (as text) with the pattern, e.g. "yyyy/MM/dd HH:mm:ss". */
    public static String formatTime(String millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }

    public static String formatTime(String millis) {
        return formatTime(millis, "yyyy/MM/dd HH:mm:ss");
    }
}
