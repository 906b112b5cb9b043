/*
 * Computes a keyed MAC over an input string and returns it in the text form produced by
 * BytesToString.convert. If any step throws, it logs the error and returns null instead. The
 * algorithm name, key, charset and two strip patterns all come from decodeString at runtime.
 * decodeString is a 16-round Feistel-style block routine that unpacks each int into two chars. It
 * works on static fields of BlockCipher, so it holds BlockCipher.lock for the whole decode and
 * works on a private copy of keySchedule.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacStringDecoder {

    // Control-flow state kept by the obfuscated code
    private static int counterPrimary = 0;
    private static int counterSecondary = 1;
    /**
     * Base round-key schedule; decodeString clones it on every call, so this shared array itself
     * is never passed to permuteKeys.
     */
    private static int[] keySchedule = {};

    public static String decrypt(String encrypted) {
        String result;
        try {
            Mac mac = Mac.getInstance(new String(new char[]{}));
            SecretKeySpec secretKey = new SecretKeySpec(
                    decodeString(new int[]{}, 34 - (ViewConfiguration.getTapTimeout() >> 16)).intern()
                            .getBytes(decodeString(new int[]{}, Color.rgb(0, 0, 0) + 16777221).intern()),
                    mac.getAlgorithm());
            mac.init(secretKey);
            // Both pattern matches are removed before hashing, so inputs that differ only in those
            // characters produce the same MAC; the remaining text is hashed as bytes of a charset
            // decoded at runtime.
            final byte[] rawHmac = mac.doFinal(
                    encrypted.replaceAll(decodeString(new int[]{}, 1 - TextUtils.getOffsetAfter("", 0)).intern(), "")
                            .replaceAll(decodeString(new int[]{}, -TextUtils.indexOf("", '0', 0, 0)).intern(), "")
                            .getBytes(decodeString(new int[]{}, TextUtils.getOffsetBefore("", 0) + 5).intern()));
            result = BytesToString.convert(rawHmac);
        } catch (Exception ex) {
            // Any failure, such as an unknown algorithm, an invalid key or an unsupported charset,
            // is logged with its localized message and reported as null rather than propagated.
            Logger.log(decodeString(new int[]{}, View.MeasureSpec.makeMeasureSpec(0, 0) + 9).intern(),
                    decodeString(new int[]{}, (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 7).intern()
                            + ex.getLocalizedMessage());
            return null;
        }
        int next = counterSecondary + 45;
        counterPrimary = next % 128;
        return result;
    }

    // Decodes an obfuscated string stored as pairs of 32-bit blocks
    private static String decodeString(int[] data, int count) {
        String result;
        // The lock is needed because index, left and right are BlockCipher statics; two decodes
        // running at once would otherwise interleave their state.
        synchronized (BlockCipher.lock) {
            char[] block = new char[4];
            char[] output = new char[data.length * 2];
            int[] keys = keySchedule.clone();
            for (BlockCipher.index = 0; BlockCipher.index < data.length; ) {
                // Each pair of ints is one 64-bit block, and the high and low 16 bits of each int
                // become two chars; the loop reads index + 1, so data must hold an even number of
                // ints.
                block[0] = (char) (data[BlockCipher.index] >> 16);
                block[1] = (char) data[BlockCipher.index];
                block[2] = (char) (data[BlockCipher.index + 1] >> 16);
                block[3] = (char) data[BlockCipher.index + 1];
                BlockCipher.left = (block[0] << 16) + block[1];
                BlockCipher.right = (block[2] << 16) + block[3];
                BlockCipher.permuteKeys(keys);
                for (int round = 0; round < 16; round++) {
                    BlockCipher.left ^= keys[round];
                    BlockCipher.right = BlockCipher.roundFunction(BlockCipher.left) ^ BlockCipher.right;
                    int temp = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = temp;
                }
                // After the 16 rounds the last swap is undone and keys 16 and 17 are XORed into
                // the halves, so the schedule needs at least 18 entries.
                int temp = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = temp;
                BlockCipher.right = BlockCipher.right ^ keys[16];
                BlockCipher.left ^= keys[17];
                int leftCopy = BlockCipher.left;
                int rightCopy = BlockCipher.right;
                block[0] = (char) (BlockCipher.left >>> 16);
                block[1] = (char) BlockCipher.left;
                block[2] = (char) (BlockCipher.right >>> 16);
                block[3] = (char) BlockCipher.right;
                // The key array is permuted again after every block, so each later block sees the
                // schedule as changed by all earlier permuteKeys calls.
                BlockCipher.permuteKeys(keys);
                output[BlockCipher.index << 1] = block[0];
                output[(BlockCipher.index << 1) + 1] = block[1];
                output[(BlockCipher.index << 1) + 2] = block[2];
                output[(BlockCipher.index << 1) + 3] = block[3];
                BlockCipher.index += 2;
            }
            // Output holds two chars per int and count trims it; for example, four ints give eight
            // chars and count 5 keeps the first five.
            result = new String(output, 0, count);
        }
        return result;
    }

}
