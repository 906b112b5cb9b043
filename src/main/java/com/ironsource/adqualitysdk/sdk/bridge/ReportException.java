/*
 * Reports a failure tied to one ad event by wrapping the ad id, ad name, event name and state in
 * an EventRequest passed to BaseSdkException with the message and cause. getErrorName decodes its
 * name under the BlockCipher lock, because the block halves and counter are static fields.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.Process;

public final class ReportException extends BaseSdkException {
    public ReportException(final String adId, final String adName, final String eventName, final int eventState, final String message) {
        this(adId, adName, eventName, eventState, message, null);
    }

    public ReportException(final String adId, final String adName, final String eventName, final int eventState, final String message, final Throwable cause) {
        super(message, new EventRequest(adId, adName, eventName, eventState), cause);
    }

    @Override
    public String getErrorName() {
        return decode(new int[]{}, 25 - (Process.myTid() >> 22)).intern();
    }

    private static int[] cipherKey = {};

    // Decodes a string constant stored as 64 bit blocks of a 16 round Feistel cipher
    private static String decode(final int[] i1, final int i) {
        synchronized (BlockCipher.lock) {
            final char[] tmpE = new char[4];
            final char[] obj = new char[i1.length << 1];
            // Works on a copy so whatever schedule does to key leaves cipherKey unchanged; the
            // rounds read key[0] to key[17].
            final int[] key = (int[]) cipherKey.clone();
            BlockCipher.index = 0;
            while (BlockCipher.index < i1.length) {
                // Each step takes i1[index] and i1[index + 1] as one 64 bit block of four chars,
                // so i1 needs an even length.
                tmpE[0] = (char) (i1[BlockCipher.index] >> 16);
                tmpE[1] = (char) i1[BlockCipher.index];
                tmpE[2] = (char) (i1[BlockCipher.index + 1] >> 16);
                tmpE[3] = (char) i1[BlockCipher.index + 1];
                BlockCipher.le = ((tmpE[0] << 16) + tmpE[1]);
                BlockCipher.ri = ((tmpE[2] << 16) + tmpE[3]);
                BlockCipher.schedule(key);
                for (int round = 0; round < 16; round++) {
                    BlockCipher.le ^= key[round];
                    BlockCipher.ri = BlockCipher.mix(BlockCipher.le) ^ BlockCipher.ri;
                    // swaps completed for each of the steps
                    int temp = BlockCipher.le;
                    BlockCipher.le = BlockCipher.ri;
                    BlockCipher.ri = temp;
                }
                // after the 16th step, the last swap is undone
                int temp = BlockCipher.le;
                BlockCipher.le = BlockCipher.ri;
                BlockCipher.ri = temp;
                // This leaves ri as the old left half xor key[16] and le as the old right half xor
                // key[17].
                BlockCipher.ri = temp ^ key[16];
                BlockCipher.le ^= key[17];
                // split the block back into four chars
                tmpE[0] = (char) (BlockCipher.le >>> 16);
                tmpE[1] = (char) BlockCipher.le;
                tmpE[2] = (char) (BlockCipher.ri >>> 16);
                tmpE[3] = (char) BlockCipher.ri;
                BlockCipher.schedule(key);

                // The block at index 0 fills obj[0] to obj[3] and the one at index 2 fills obj[4]
                // to obj[7].
                obj[(BlockCipher.index << 1)] = tmpE[0];
                obj[(BlockCipher.index << 1) + 1] = tmpE[1];
                obj[(BlockCipher.index << 1) + 2] = tmpE[2];
                obj[(BlockCipher.index << 1) + 3] = tmpE[3];
                BlockCipher.index += 2;
            }
            // Only the first i chars are kept, so i must not exceed twice the length of i1.
            return new String(obj, 0, i);
        }
    }
}
