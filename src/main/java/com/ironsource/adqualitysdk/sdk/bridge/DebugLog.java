/*
 * Static logging helpers. info() sends the message to Logger under a tag that has a decoded prefix
 * in front of it. debug(), logError() and warn() all go through log(), which adds a different
 * decoded prefix to the tag. log() then reports the message to ErrorReporter, with the message's
 * hash code in hex as its id and with any throwable or BaseSdkException attached.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.KeyEvent;

public final class DebugLog {
    private static int slot = 0;
    private static int phase = 1;
    /**
     * Four key chars used by decode's rounds; keyA and keyC adjust the second char of each pair,
     * and keyD and keyB adjust the first.
     */
    private static char keyA = '\ub77a';
    private static char keyB = '\ue4c7';
    private static char keyC = '\u07f9';
    private static char keyD = '\ue4f3';

    public static void info(String tag, String msg) {
        Logger.log(decode("", 4 - KeyEvent.normalizeMetaState(0)).intern() + tag, msg);
        phase = (slot + 97) % 128;
    }

    public static void debug(String tag, String msg) {
        slot = (phase + 13) % 128;
        log(tag, msg, null, null);
        slot = (phase + 57) % 128;
    }

    public static void logError(String tag, String msg, Throwable e) {
        slot = (phase + 101) % 128;
        log(tag, msg, e, null);
        phase = (slot + 17) % 128;
        if (phase % 2 == 0) {
            throw new NullPointerException();
        }
    }

    public static void warn(String tag, String msg, BaseSdkException details) {
        phase = (slot + 77) % 128;
        log(tag, msg, null, details);
        slot = (phase + 105) % 128;
        if (slot % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    public static void log(String tag, String msg, Throwable e, BaseSdkException details) {

        String fullTag = decode("", 5 + TextUtils.indexOf("", '0')).intern() + tag;
        // The id depends only on the message text, so equal messages share an id; for example, "a"
        // has hashCode 97, which becomes "61". A null msg throws NullPointerException here.
        String idToHex = Integer.toHexString(msg.hashCode());

        ErrorReporter.report(fullTag, msg, idToHex, e, details, null, false);
        slot = (phase + 41) % 128;
    }

    private static String decode(String src, int i) {
        char[] chars = (char[]) (src != null ? src.toCharArray() : src);
        synchronized (TeaState.lock) {
            char[] out = new char[chars.length];
            TeaState.index = 0;
            char[] v = new char[2];
            // The input must have an even number of chars, because each step reads a pair.
            while (TeaState.index < chars.length) {
                v[0] = chars[TeaState.index];
                v[1] = chars[TeaState.index + 1];
                // Each pair gets sixteen TEA-style inverse rounds, with sum starting at 0xE370 and
                // dropping by 0x9E37 each round. The two 16-bit chars are updated alternately.
                int sum = 0xE370; int i2 = 0;
                while (i2 < 16) {
                    v[1] -= (v[0]+sum) ^ (v[0]<<4)+(int)keyA ^ (v[0]>>>5)+(int)keyC;
                    v[0] -= (v[1]+sum) ^ (v[1]<<4)+(int)keyD ^ (v[1]>>>5)+(int)keyB;
                    sum -= 0x9E37; i2++;
                }
                out[TeaState.index] = v[0];
                out[TeaState.index + 1] = v[1];
                TeaState.index += 2;
            }
            // Only the first i decoded chars are returned, so i must not exceed the input length.
            return new String(out, 0, i);
        }
    }
}
