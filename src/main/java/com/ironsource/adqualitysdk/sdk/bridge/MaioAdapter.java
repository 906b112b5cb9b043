/*
 * Supplies the probe details for the MaioAds SDK: its name, its key, its target class, and a
 * MaioAdsBridge checker built from that key. The name and key strings are decoded at call time by
 * a digraph cipher over a square lookup grid. The methods share two static counters, branchIndex
 * and branchSeed, across all instances. Each public method rewrites one counter from the other, so
 * the order in which the methods are called decides which branch later calls take.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;

import jp.maio.sdk.android.MaioAds;

public final class MaioAdapter extends SdkProbe {
    /**
     * Each method sets one of these counters to the other plus a constant, reduced mod 128, so
     * both stay in 0..127. getName uses the parity of that sum to pick its branch.
     */
    private static int branchIndex = 0;
    private static int branchSeed = 1;
    /**
     * This is the width of the square grid. A character c sits at row c / gridSize and column c %
     * gridSize.
     */
    private static char gridSize = 4;
    private static char[] grid = {};

    // Playfair-style digraph decoding over the lookup grid.
    private static String decode(int length, String text, byte shift) {
        char[] input;
        if (text != null) {
            input = text.toCharArray();
        } else {
            input = null;
        }
        String result;
        // The loop index and pair positions live in static DecodeState fields, so the whole decode
        // runs under its lock to stop concurrent callers overwriting each other's values.
        synchronized (DecodeState.lock) {
            char[] table = grid;
            char size = gridSize;
            char[] output = new char[length];
            // An odd length leaves a final character with no partner. It is only shifted down, and
            // the loop then handles the even prefix.
            if (length % 2 != 0) {
                length--;
                output[length] = (char) (input[length] - shift);
            }
            if (length > 1) {
                for (DecodeState.m = 0; DecodeState.m < length; DecodeState.m += 2) {
                    DecodeState.c1 = input[DecodeState.m];
                    DecodeState.c2 = input[DecodeState.m + 1];
                    // Two equal characters cannot be located as a pair, so each is only shifted
                    // down.
                    if (DecodeState.c1 == DecodeState.c2) {
                        output[DecodeState.m] = (char) (DecodeState.c1 - shift);
                        output[DecodeState.m + 1] = (char) (DecodeState.c2 - shift);
                    } else {
                        // With size 4, c1 = 5 and c2 = 6 fall in row 1, columns 1 and 2. They
                        // share a row, so the columns step left to 0 and 1, giving table[4] and
                        // table[5].
                        DecodeState.r1 = DecodeState.c1 / size;
                        DecodeState.col1 = DecodeState.c1 % size;
                        DecodeState.r2 = DecodeState.c2 / size;
                        DecodeState.col2 = DecodeState.c2 % size;
                        if (DecodeState.col1 == DecodeState.col2) {
                            // Adding size before subtracting 1 keeps the row non-negative, so row
                            // 0 wraps to row size − 1.
                            DecodeState.r1 = ((DecodeState.r1 + size) - 1) % size;
                            DecodeState.r2 = ((DecodeState.r2 + size) - 1) % size;
                            output[DecodeState.m] = table[(DecodeState.r1 * size) + DecodeState.col1];
                            output[DecodeState.m + 1] = table[(DecodeState.r2 * size) + DecodeState.col2];
                        } else if (DecodeState.r1 == DecodeState.r2) {
                            DecodeState.col1 = ((DecodeState.col1 + size) - 1) % size;
                            DecodeState.col2 = ((DecodeState.col2 + size) - 1) % size;
                            output[DecodeState.m] = table[(DecodeState.r1 * size) + DecodeState.col1];
                            output[DecodeState.m + 1] = table[(DecodeState.r2 * size) + DecodeState.col2];
                        } else {
                            // When both row and column differ, each character takes the other's
                            // column within its own row.
                            output[DecodeState.m] = table[(DecodeState.r1 * size) + DecodeState.col2];
                            output[DecodeState.m + 1] = table[(DecodeState.r2 * size) + DecodeState.col1];
                        }
                    }
                }
            }
            result = new String(output);
        }
        return result;
    }

    @Override
    public final String getName() {
        int i = 2 % 2;
        // Starting from branchSeed 1, the sum is 78, so branchIndex becomes 78 and the even sum
        // takes the default branch.
        int next = branchSeed + 77;
        branchIndex = next % 128;
        int length;
        int shift;
        switch (next % 2 != 0 ? 12 : 20) {
            case 12: {
                length = 5 >>> TextUtils.lastIndexOf("", '\u0015', 1, 1);
                long uptimeMillis = SystemClock.uptimeMillis();
                // The shift is a base value plus the sign of the uptime (−1, 0 or 1).
                shift = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 71;
                break;
            }
            default: {
                length = TextUtils.lastIndexOf("", '0', 0, 0) + 28;
                long uptimeMillis = SystemClock.uptimeMillis();
                shift = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 81;
                break;
            }
        }
        return decode(length, "", (byte) shift).intern();
    }

    @Override
    public final Class getTargetClass() {
        int i = 2 % 2;
        int next = branchIndex + 123;
        branchSeed = next % 128;
        int parity = next % 2;
        Class<MaioAds> targetClass = MaioAds.class;
        // Only this value, branchIndex + 13, stays in branchSeed; the assignment two lines above
        // is replaced.
        int after = branchIndex + 13;
        branchSeed = after % 128;
        int afterParity = after % 2;
        return targetClass;
    }

    @Override
    public final AdapterBase createChecker() {
        int i = 2 % 2;
        // getKey runs first and updates branchSeed itself, and the assignment below then replaces
        // that value.
        AdapterBase adapterBase = new MaioAdsBridge(getKey());
        int next = branchIndex + 109;
        branchSeed = next % 128;
        int parity = next % 2;
        return adapterBase;
    }

    @Override
    public final String getKey() {
        int i = 2 % 2;
        int next = branchIndex + 57;
        branchSeed = next % 128;
        int parity = next % 2;
        // The character '0' has no mirrored form, so the shift is 48 + 15 = 63. The length is 4
        // minus the dead-key combination of two zero characters.
        String key = decode(4 - KeyEvent.getDeadChar(0, 0), "",
                (byte) (AndroidCharacter.getMirror('0') + 15)).intern();
        int after = branchIndex + 43;
        branchSeed = after % 128;
        int afterParity = after % 2;
        return key;
    }
}
