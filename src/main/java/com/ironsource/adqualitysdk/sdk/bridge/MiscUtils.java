/*
 * Offers static helpers: running a task on a background thread, reading wall-clock and
 * boot-relative time, decrypting a Base64 payload into text, hex-to-byte parsing, list union and
 * string decoding. decrypt pulls its cipher, key-factory and charset names from decode and parses
 * its hex arguments with hexToBytes, so all three work together on that path. Failures in execute2
 * and decrypt go to ErrorReporter instead of being thrown. decode keeps its loop state in static
 * fields of StreamCipherState, so callers are serialized on that class's lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

public class MiscUtils {
    /**
     * Seed for decode: every output char is mixed with offset times this value, cut to 16 bits.
     */
    private static long cipherKey = 2369173896520347829L;

    /**
     * Each call builds a fresh single-thread executor for the task, and only errors while
     * submitting reach the catch, because the task itself runs later on the worker thread.
     */
    public static void execute2(final ExecutableTask task) {
        try {
            Executors.newSingleThreadExecutor().execute(task);
        } catch (Throwable e) {
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            ErrorReporter.report(decode("", 1 + (ViewConfiguration.getFadingEdgeLength() >> 16)).intern(),
                    decode("", 1 - (packedPositionForGroup < 0 ? -1 : (packedPositionForGroup == 0 ? 0 : 1))).intern(), e, false);
        }
    }


    /**
     * Wall-clock time read through Calendar, so it moves if the device clock is changed;
     * elapsedRealtime suits measuring intervals.
     */
    public static long currentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }


    /**
     * Monotonic milliseconds since boot, including deep sleep, unaffected by clock changes.
     */
    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }


    public static String decrypt(String input, String password, String iv, String salt) {
        StringBuilder sb = new StringBuilder();
        CipherInputStream stream = null;
        try {
            // The decoded bytes start with a 16-byte prefix that copyOfRange drops; data shorter
            // than 16 bytes, or a null input, throws here and is reported by the outer catch.
            byte[] data = Base64.decode(input.getBytes(), Base64.DEFAULT);
            byte[] fileData = Arrays.copyOfRange(data, 16, data.length);
            try {
                byte[] sprovider = hexToBytes(iv);
                byte[] cprovider = hexToBytes(salt);

                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                Cipher cipher = Cipher.getInstance(decode("",  elapsedCpuTime < 0 ? -1 : (elapsedCpuTime == 0 ? 0 : 1)).intern());
                // Key derivation uses the password with the hex-decoded salt, one iteration and a
                // 256-bit key length.
                PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), cprovider, 1, 256);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(decode("", 1 - (packedPositionForGroup < 0 ? -1 : (packedPositionForGroup == 0 ? 0 : 1))).intern(), decode("", 1 + (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern());
                SecretKey secretKey = keyFactory.generateSecret(keySpec);
                // The IV is the first getBlockSize() bytes of the hex-decoded iv, so an iv that is
                // too short makes IvParameterSpec throw into the inner catch.
                cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(sprovider, 0, cipher.getBlockSize()));

                stream = new CipherInputStream(new ByteArrayInputStream(fileData), cipher);
                decode("", -android.os.Process.getGidForName("")).intern();
                int read;
                // Reads in 8192-byte chunks, turning each decrypted chunk into text with the
                // charset that decode returns and appending it.
                byte[] buffer = new byte[1024 << 3];
                while ((read = stream.read(buffer)) >= 0) {
                    sb.append(new String(buffer, 0, read, decode("", 1 + View.combineMeasuredStates(0, 0)).intern()));
                }
            } catch (Throwable e) {
                // Errors from hex parsing, cipher setup or reading stop the loop, and sb keeps
                // whatever was already appended, so the method returns partial or empty text
                // instead of throwing.
                ErrorReporter.report(decode("", 1 - (ViewConfiguration.getTapTimeout() >> 16)).intern(), decode("", 1 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern(), e, false);
            }
        } catch (Throwable e) {
            String tag = decode("", 1 - TextUtils.indexOf("", "")).intern();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            ErrorReporter.report(tag, decode("", elapsedRealtime < 0 ? -1 : (elapsedRealtime == 0 ? 0 : 1)).intern(), e, false);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable ignored) {
                }
            }
        }

        return sb.toString();
    }


    /**
     * Each pair of hex digits becomes one byte, high digit first: "0aFF" gives {0x0A, (byte)
     * 0xFF}, and an odd-length string makes charAt(i + 1) throw on the last pair.
     */
    private static byte[] hexToBytes(String hex) {
        final int l = hex.length();
        final byte[] data = new byte[l / 2];
        for (int i = 0; i < l; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Returns the union without duplicates, and the HashSet loses order, so [1, 2] and [2, 3] give
     * 1, 2 and 3 in hash order; a null listB is skipped, but a null listA makes the HashSet
     * constructor throw.
     */
    public static List mergeLists(List listA, List listB) {
        Set rec = new HashSet<>(listA);

        if (listB != null)
            rec.addAll(listB);

        return new ArrayList<>(rec);
    }

    // Decodes an obfuscated string constant; the first four chars only seed the XOR.
    private static String decode(String s, int length) {
        char[] chars = s != null ? s.toCharArray() : null;
        String result;
        // index and offset are static and shared by all callers, so without this lock concurrent
        // decodes would overwrite each other's loop position.
        synchronized (StreamCipherState.lock) {
            char[] out = StreamCipherState.expand(cipherKey, chars, length);
            StreamCipherState.index = 4;
            while (StreamCipherState.index < out.length) {
                StreamCipherState.offset = StreamCipherState.index - 4;
                // From position 4 on, each char is XORed with one of the first four chars, cycling
                // through them by index % 4, and with offset times cipherKey, cut to 16 bits by
                // the char cast.
                out[StreamCipherState.index] = (char) (int) (out[StreamCipherState.index] ^ out[StreamCipherState.index % 4] ^ StreamCipherState.offset * cipherKey);
                StreamCipherState.index++;
            }
            // The four leading chars are dropped, so out needs at least four chars or the String
            // constructor throws.
            result = new String(out, 4, out.length - 4);
        }
        return result;
    }


}
