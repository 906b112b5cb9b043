/*
 * Provides static helpers for version comparison, regex extraction, length and pattern checks,
 * suffix trimming and base64 gzip decoding. Every extraction entry point funnels into findMatches,
 * which collects the capture groups of each match, or the whole match when the pattern has none,
 * and can stop after the first value. Literal patterns, separators and charset names are produced
 * at runtime by decodeString, which holds CharCipher.lock because it steps through static fields
 * of CharCipher. counterPrimary and counterSecondary are updated on most paths without locking,
 * and the parity of their sums selects branches in several methods.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;

public final class RegexStringUtils {

    // Control-flow state kept by the obfuscated branches below
    private static int counterPrimary = 0;
    private static int counterSecondary = 1;
    /**
     * Subtracted from every char after shiftBy is added in decodeString; for example, shiftBy 128
     * moves each char up by 67.
     */
    private static int charOffset = 61;

    /**
     * Strips characters matched by a decoded pattern from both versions, splits them on a decoded
     * separator, skips the equal leading parts, then compares the first differing part as an
     * integer. Parts [1,2,3] against [1,2,10] stop at index 2 and return signum of 3 compared to
     * 10, which is -1. When one list is a prefix of the other, as [1,2] against [1,2,0], the
     * longer one is greater. Non-numeric parts reach Integer.valueOf and throw
     * NumberFormatException.
     */
    public static int compareVersions(String v1, String v2) {
        v1 = v1.replaceAll(decodeString(7 - Color.blue(0), true, 128 - (ViewConfiguration.getEdgeSlop() >> 16), "", TextUtils.lastIndexOf("", '0', 0, 0) + 5).intern(), "");
        String[] v1Parts = v1.split(decodeString((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 2, true, 131 - (ViewConfiguration.getScrollFriction() > 0.0f ? 1 : (ViewConfiguration.getScrollFriction() == 0.0f ? 0 : -1)), "", 2 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern());
        v2 = v2.replaceAll(decodeString(7 - (ViewConfiguration.getWindowTouchSlop() >> 8), true, 128 - TextUtils.getOffsetBefore("", 0), "", 4 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern(), "");
        int splitLength = 1 - TextUtils.indexOf("", '0');
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        long threadTimeMillis = SystemClock.currentThreadTimeMillis();
        String[] v2Parts = v2.split(decodeString(splitLength, true, (elapsedCpuTime < 0L ? -1 : (elapsedCpuTime == 0L ? 0 : 1)) + 129, "", (threadTimeMillis < -1L ? -1 : (threadTimeMillis == -1L ? 0 : 1)) + 1).intern());
        int i = 0;
        // Parts are compared as text here, so numeric comparison happens only at the first
        // textually different index.
        while (i < v1Parts.length && i < v2Parts.length && v1Parts[i].equals(v2Parts[i])) {
            int next = counterPrimary + 95;
            counterSecondary = next % 128;
            i++;
        }
        if (i < v1Parts.length) {
            int next = counterPrimary + 107;
            counterSecondary = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            if (i < v2Parts.length) {
                int check = counterSecondary + 97;
                counterPrimary = check % 128;
                int signum = Integer.signum(Integer.valueOf(v1Parts[i]).compareTo(Integer.valueOf(v2Parts[i])));
                if (check % 2 != 0) {
                    int crash = 72 / 0;
                }
                return signum;
            }
        }
        // Reached when every shared part is equal, so the part count decides; equal counts give 0.
        int signum = Integer.signum(v1Parts.length - v2Parts.length);
        int next = counterPrimary + 55;
        counterSecondary = next % 128;
        if (next % 2 == 0) {
            int crash = 58 / 0;
        }
        return signum;
    }

    /**
     * Returns every value from every match of regex in the text, in match order; findMatches
     * decides whether groups or whole matches are collected.
     */
    public static List<String> extractAll(String jsUrlString, String regex) {
        int next = counterPrimary + 49;
        counterSecondary = next % 128;
        List<String> all = findMatches(jsUrlString, regex, false);
        int check = counterSecondary + 103;
        counterPrimary = check % 128;
        if (check % 2 != 0) {
            int crash = 72 / 0;
        }
        return all;
    }

    /**
     * Concatenates the results for each regex in the array, in array order, keeping duplicates.
     * optString yields an empty string for missing or null entries, and an empty pattern matches
     * at each position, adding empty strings.
     */
    public static List<String> extractAllFromArray(String jsUrlString, JSONArray regexArray) {
        List<String> all = new ArrayList<>();

        for (int i = 0; i < regexArray.length(); ++i) {
            int next = counterPrimary + 39;
            counterSecondary = next % 128;
            all.addAll(findMatches(jsUrlString, regexArray.optString(i), false));
        }

        int check = counterSecondary + 85;
        counterPrimary = check % 128;
        if (check % 2 != 0) {
            ((RegexStringUtils) null).baseHashCode();
            throw null;
        }
        return all;
    }

    public static String extractFirstFromArray(String jsUrlString, JSONArray regexArray, boolean extract) {
        String s;

        int start = counterPrimary + 69;
        counterSecondary = start % 128;
        // The start index is 1 when the counter sum is even and 0 otherwise, so the first regex is
        // tried only on odd sums; the first non-null extractFirst result wins, and if there is
        // none the method returns null.
        for (int i = (start % 2 == 0 ? 1 : 0); i < regexArray.length(); ++i) {
            s = extractFirst(jsUrlString, regexArray.optString(i), extract);
            if (s != null) {
                int check = counterPrimary + 3;
                counterSecondary = check % 128;
                if (check % 2 == 0) {
                    int crash = 68 / 0;
                }
                return s;
            }
        }

        return null;
    }

    /**
     * With extract set, the regex first receives its delimiters from wrapDelimiters. Returns the
     * first value findMatches yields, or null when nothing matched; a first group that did not
     * take part in the match also comes back as null.
     */
    public static String extractFirst(String jsUrlString, String regex, boolean extract) {
        if (extract) {
            int next = counterPrimary + 65;
            counterSecondary = next % 128;
            regex = wrapDelimiters(regex);
        }

        List<String> all = findMatches(jsUrlString, regex, true);
        if (all.size() > 0) {
            String s = all.get(0);
            int check = counterSecondary + 65;
            counterPrimary = check % 128;
            if (check % 2 != 0) {
                int crash = 97 / 0;
            }
            return s;
        } else {
            return null;
        }
    }

    private static List<String> findMatches(String jsUrlString, String regex, boolean breakAfterFirst) {
        List<String> all = new ArrayList<>();
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(jsUrlString);

        // Each find resumes after the previous match, so the collected matches never overlap.
        while (m.find()) {
            // With capture groups, groups 1 to groupCount are added in order, including nulls for
            // groups that did not participate; group 0 is not added. Without groups the whole
            // match is added.
            if (m.groupCount() != 0) {
                int next = counterPrimary + 15;
                counterSecondary = next % 128;
                for (int i = 1; i <= m.groupCount(); i++) {
                    all.add(m.group(i));
                    // In first-only mode the list is returned right after its first added value.
                    if (breakAfterFirst) {
                        return all;
                    }
                }
                int after = counterSecondary + 111;
                counterPrimary = after % 128;
                continue;
            }

            all.add(m.group());
            if (breakAfterFirst) {
                int check = counterSecondary + 63;
                counterPrimary = check % 128;
                if (check % 2 != 0) {
                    ((RegexStringUtils) null).baseHashCode();
                    throw null;
                }
                return all;
            }
        }

        return all;
    }

    /**
     * Cuts suffix.length() chars off the end without checking that s ends with suffix, so ("abcd",
     * "xy") gives "ab". A suffix longer than s throws StringIndexOutOfBoundsException.
     */
    public static String removeSuffix(String s, String suffix) {
        int next = counterPrimary + 5;
        counterSecondary = next % 128;
        String result = s.substring(0, s.length() - suffix.length());
        int check = counterSecondary + 67;
        counterPrimary = check % 128;
        if (check % 2 != 0) {
            throw null;
        }
        return result;
    }

    /**
     * Null or empty input gives false; otherwise the whole string must match the decoded pattern,
     * because String.matches anchors both ends.
     */
    public static boolean matchesPattern(String hwid) {
        if (!TextUtils.isEmpty(hwid)) {
            boolean matches = hwid.matches(decodeString(14 - (ViewConfiguration.getKeyRepeatDelay() >> 16), true, 130 - View.MeasureSpec.getSize(0), "", 1 - (PointF.length(0.0f, 0.0f) > 0.0f ? 1 : (PointF.length(0.0f, 0.0f) == 0.0f ? 0 : -1))).intern());
            int next = counterSecondary + 109;
            counterPrimary = next % 128;
            return matches;
        }
        int next = counterSecondary + 83;
        counterPrimary = next % 128;
        return false;
    }

    /**
     * True only when s has between 1 and maxLength chars; null, empty, or a maxLength below 1
     * always gives false.
     */
    public static boolean isWithinLength(String s, int maxLength) {
        if (!TextUtils.isEmpty(s)) {
            int next = counterPrimary + 103;
            counterSecondary = next % 128;
            if (s.length() > 0 && s.length() <= maxLength) {
                int after = counterSecondary + 37;
                counterPrimary = after % 128;
                return true;
            }
        }
        return false;
    }

    /**
     * Null or empty regex is returned unchanged. Otherwise a decoded prefix is prepended when
     * missing, and a decoded suffix is appended when missing, each checked separately. Which
     * string the prefix check uses depends on the parity of the counter sum.
     */
    private static String wrapDelimiters(String regex) {
        int next = counterPrimary + 5;
        counterSecondary = next % 128;
        if (!TextUtils.isEmpty(regex)) {
            int check = counterPrimary + 59;
            counterSecondary = check % 128;
            boolean hasPrefix;
            if (check % 2 == 0) {
                hasPrefix = regex.startsWith(decodeString(0 >> ExpandableListView.getPackedPositionType(1L), true, 6042 >>> TextUtils.indexOf("", 'g'), "", 0 >>> ViewConfiguration.getMaximumDrawingCacheSize() + 6).intern());
            } else {
                hasPrefix = regex.startsWith(decodeString(1 - ExpandableListView.getPackedPositionType(0L), true, 154 - TextUtils.indexOf("", '0'), "", 1 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern());
            }
            if (!hasPrefix) {
                regex = decodeString(7 - ImageFormat.getBitsPerPixel(0), false, TextUtils.getOffsetBefore("", 0) + 148, "", -16777209 - Color.rgb(0, 0, 0)).intern() + regex;
            }
            if (!regex.endsWith(decodeString(-TextUtils.indexOf("", '0'), true, TextUtils.getCapsMode("", 0, 0) + 97, "", -MotionEvent.axisFromString("")).intern())) {
                regex = regex + decodeString(KeyEvent.keyCodeFromString("") + 7, false, (android.os.Process.myPid() >> 22) + 147, "", 4 - ExpandableListView.getPackedPositionChild(0L)).intern();
            }
        }
        return regex;
    }

    /**
     * Returns false without decoding when ThreadUtils.isMainThread() reports true. Otherwise
     * success only means the base64 decodes and GZIPInputStream's constructor accepts the header
     * it reads; the compressed body is left for gunzipBase64. Base64.decode throws
     * IllegalArgumentException on malformed input, which the catch turns into false.
     */
    public static boolean isBase64Gzip(String base64) {
        int next = counterSecondary + 7;
        counterPrimary = next % 128;
        if (ThreadUtils.isMainThread()) {
            int after = counterSecondary + 5;
            counterPrimary = after % 128;
            return false;
        }
        try {
            byte[] base64bytes = Base64.decode(base64, Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(base64bytes);
            GZIPInputStream gis = new GZIPInputStream(bis);
        } catch (Throwable e) {
            return false;
        }
        int after = counterPrimary + 105;
        counterSecondary = after % 128;
        return true;
    }

    public static String gunzipBase64(String base64) {
        int next = counterPrimary + 101;
        counterSecondary = next % 128;
        // Null input and main-thread calls give null; the input is first checked by isBase64Gzip
        // and then decoded a second time for the actual read.
        if (base64 != null) {
            int check = counterPrimary + 25;
            counterSecondary = check % 128;
            if (check % 2 == 0) {
                ThreadUtils.isMainThread();
                int crash = 24 / 0;
            } else if (ThreadUtils.isMainThread()) {
                return null;
            }
            if (isBase64Gzip(base64)) {
                try {
                    byte[] base64bytes = Base64.decode(base64, Base64.DEFAULT);
                    ByteArrayInputStream bis = new ByteArrayInputStream(base64bytes);
                    GZIPInputStream gis = new GZIPInputStream(bis);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Reads in 8192-byte chunks until read returns -1; any error, including a
                    // corrupt body, ends in the catch and yields null.
                    byte[] buffer = new byte[8192];

                    int len;
                    while ((len = gis.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }

                    gis.close();
                    bis.close();
                    // The collected bytes are turned into text using a charset name decoded at
                    // runtime.
                    return new String(baos.toByteArray(), decodeString((ViewConfiguration.getLongPressTimeout() >> 16) + 5, false, View.getDefaultSize(0, 0) + 129, "", 3 - View.getDefaultSize(0, 0)).intern());
                } catch (Throwable e) {
                    return null;
                }
            }
        }
        return null;
    }

    // Decodes an obfuscated string by shifting, rotating and optionally reversing its characters
    private static String decodeString(int length, boolean reverse, int shiftBy, String source, int rotation) {
        // Each of the first length chars of source becomes (char)(c + shiftBy - charOffset),
        // wrapping within 16 bits, so source must hold at least length chars.
        char[] sourceChars = source != null ? source.toCharArray() : null;
        String result;
        // Held because index, current and shift are static fields of CharCipher shared by every
        // caller.
        synchronized (CharCipher.lock) {
            char[] decoded = new char[length];

            for (CharCipher.index = 0; CharCipher.index < length; ++CharCipher.index) {
                CharCipher.current = sourceChars[CharCipher.index];
                decoded[CharCipher.index] = (char) (CharCipher.current + shiftBy);
                decoded[CharCipher.index] -= charOffset;
            }

            // A positive rotation rotates left by that many places and must not exceed length; for
            // example, abcd with rotation 1 becomes bcda, and reverse then turns that into adcb.
            if (rotation > 0) {
                CharCipher.shift = rotation;
                char[] copy = new char[length];
                System.arraycopy(decoded, 0, copy, 0, length);
                System.arraycopy(copy, 0, decoded, length - CharCipher.shift, CharCipher.shift);
                System.arraycopy(copy, CharCipher.shift, decoded, 0, length - CharCipher.shift);
            }

            if (reverse) {
                char[] reversed = new char[length];

                for (CharCipher.index = 0; CharCipher.index < length; ++CharCipher.index) {
                    reversed[CharCipher.index] = decoded[length - CharCipher.index - 1];
                }

                decoded = reversed;
            }

            result = new String(decoded);
        }
        return result;
    }

    /**
     * Returns Object's identity-based hash code for this instance.
     */
    private int baseHashCode() {
        return super.hashCode();
    }

}
