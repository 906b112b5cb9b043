/*
 * Supplies, through the SdkProbe overrides, a display string, a key string, the BidMachine class
 * and a BidMachineChecker built from that key. Both strings come from decodeBlocks, which runs a
 * block cipher over an int array and is then interned. Every public method first advances the
 * static counters sequenceA and sequenceB modulo 128. The parity of the new counter value picks
 * which branch runs, so the result of each call depends on which calls came before it.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.text.TextUtils;

import io.bidmachine.BidMachine;

public final class BidMachineAdapter extends SdkProbe {
    /**
     * Cipher key words for decodeBlocks. They are cloned for each call, so the working copy can
     * change without touching this array.
     */
    private static int[] keyWords = {};
    private static int sequenceA;
    private static int sequenceB;

    static {
        // With these starting values, a first getName computes 0 + 89 = 89. That is odd, so it
        // takes case 87.
        sequenceA = 0;
        sequenceB = 1;
    }

    @Override
    public String getName() {
        int i = 2 % 2;
        int next = sequenceA + 89;
        sequenceB = next % 128;
        String decoded;
        // An odd counter selects case 87, which passes a length of 24 - Color.argb(0, 0, 0, 0) =
        // 24.
        switch (next % 2 == 0 ? 20 : 87) {
            case 87:
                decoded = decodeBlocks(new int[0], (24 - Color.argb(0, 0, 0, 0)));
                break;
            default:
                decoded = decodeBlocks(new int[0], (Color.argb(1, 0, 1, 0) + 91));
                break;
        }
        String intern = decoded.intern();
        int next2 = sequenceB + 59;
        sequenceA = next2 % 128;
        int parity = next2 % 2;
        return intern;
    }

    @Override
    public Class getTargetClass() {
        int i = 2 % 2;
        int next = sequenceB + 49;
        sequenceA = next % 128;
        int parity = next % 2;
        Class<BidMachine> cls = BidMachine.class;
        int next2 = sequenceA + 7;
        sequenceB = next2 % 128;
        int parity2 = next2 % 2;
        return cls;
    }

    @Override
    public AdapterBase createChecker() {
        int i = 2 % 2;
        // The checker receives the same interned string that getKey returns.
        AdapterBase b = new BidMachineChecker(getKey());
        int next = sequenceA + 27;
        sequenceB = next % 128;
        switch (next % 2 == 0 ? 0 : 1) {
            case 0:
                throw null;
            default:
                return b;
        }
    }

    @Override
    public String getKey() {
        int i = 2 % 2;
        int next = sequenceA + 111;
        sequenceB = next % 128;
        int parity = next % 2;
        // TextUtils.lastIndexOf on an empty string finds nothing and returns -1, so the requested
        // length is 9 - (-1) = 10.
        String intern = decodeBlocks(new int[0], (9 - TextUtils.lastIndexOf("", '0'))).intern();
        int next2 = sequenceA + 55;
        sequenceB = next2 % 128;
        switch (next2 % 2 == 0 ? 1 : 0) {
            case 0:
                return intern;
            default:
                ((BidMachineAdapter) null).superHashCode();
                throw null;
        }
    }

    // Runs a 16-round Feistel cipher over pairs of ints to rebuild a string.
    private static String decodeBlocks(int[] blocks, int length) {
        String str;
        // The lock is needed because CipherTables.index, left and right are shared static fields,
        // and two threads decoding at once would overwrite each other's state.
        synchronized (CipherTables.lock) {
            char[] block = new char[4];
            // Each int contributes two 16-bit chars, so the output holds blocks.length * 2 chars.
            char[] out = new char[(blocks.length << 1)];
            int[] key = (int[]) keyWords.clone();
            CipherTables.index = 0;
            while (CipherTables.index < blocks.length) {
                // Each pair of ints is split into four 16-bit halves, which are then recombined
                // into the 32-bit left and right words.
                block[0] = (char) (blocks[CipherTables.index] >> 16);
                block[1] = (char) blocks[CipherTables.index];
                block[2] = (char) (blocks[CipherTables.index + 1] >> 16);
                block[3] = (char) blocks[CipherTables.index + 1];
                CipherTables.left = (block[0] << 16) + block[1];
                CipherTables.right = (block[2] << 16) + block[3];
                CipherTables.expandKey(key);
                // In each round, left is XORed with key[round] and right is XORed with
                // CipherTables.round(left). The two words are then swapped.
                for (int round = 0; round < 16; round++) {
                    CipherTables.left ^= key[round];
                    CipherTables.right = CipherTables.round(CipherTables.left) ^ CipherTables.right;
                    int swap = CipherTables.left;
                    CipherTables.left = CipherTables.right;
                    CipherTables.right = swap;
                }
                // This swap undoes the swap from the last round, and key[16] and key[17] are then
                // XORed in as the final step.
                int swap = CipherTables.left;
                CipherTables.left = CipherTables.right;
                CipherTables.right = swap;
                CipherTables.right = swap ^ key[16];
                CipherTables.left ^= key[17];
                int leftValue = CipherTables.left;
                int rightValue = CipherTables.right;
                block[0] = (char) (CipherTables.left >>> 16);
                block[1] = (char) CipherTables.left;
                block[2] = (char) (CipherTables.right >>> 16);
                block[3] = (char) CipherTables.right;
                CipherTables.expandKey(key);
                out[CipherTables.index << 1] = block[0];
                out[(CipherTables.index << 1) + 1] = block[1];
                out[(CipherTables.index << 1) + 2] = block[2];
                out[(CipherTables.index << 1) + 3] = block[3];
                // The index advances by two ints per block, so blocks must have an even length or
                // the read at index + 1 goes out of range.
                CipherTables.index += 2;
            }
            // The string is cut to the requested length, which must not exceed out.length.
            str = new String(out, 0, length);
        }
        return str;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
