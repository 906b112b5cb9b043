/*
 * Registers AwesomeAds as a probed SDK. getTargetClass returns the AwesomeAds class. getName and
 * getKey produce strings through a local pair cipher, and createChecker wraps the key in an
 * AwesomeAdsAdapter. Every method first advances the shared static counters state and seed modulo
 * 128, so the order of calls changes which branch later calls take.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.widget.ExpandableListView;

import tv.superawesome.sdk.publisher.AwesomeAds;

public final class AwesomeAdsProvider extends SdkProbe {
    // Counters that drive the branch selection in the methods below
    private static int state = 0;
    private static int seed = 1;
    /**
     * Four 16-bit key words for decode: key2 and key3 mix into the second char of each pair, and
     * key0 and key1 into the first.
     */
    private static char key2 = '\u445e';
    private static char key1 = '\ue796';
    private static char key3 = '\uf1e9';
    private static char key0 = '\u066c';

    @Override
    public final String getName() {
        // With seed at its initial 1, next is 34 and state becomes 34. Every counter update keeps
        // the values in 0..127.
        int next = seed + 33;
        state = next % 128;
        String s = decode("",
                Color.red(0) + 40).intern();
        next = state + 37;
        seed = next % 128;
        return s;
    }

    @Override
    public final Class getTargetClass() {
        int next = seed + 75;
        state = next % 128;
        if (next % 2 != 0) {
            ((AwesomeAdsProvider) null).superHashCode();
            throw null;
        }
        return AwesomeAds.class;
    }

    @Override
    public final AdapterBase createChecker() {
        // getKey runs first, so its counter updates happen before this method's own update of
        // seed.
        AwesomeAdsAdapter adapter = new AwesomeAdsAdapter(getKey());
        int next = state + 125;
        seed = next % 128;
        return adapter;
    }

    @Override
    public final String getKey() {
        int next = state + 39;
        seed = next % 128;
        String s = decode("",
                11 - ExpandableListView.getPackedPositionChild(0L)).intern();
        next = seed + 45;
        state = next % 128;
        if (next % 2 != 0) {
            int trap = 38 / 0;
        }
        return s;
    }

    // Decrypts pairs of chars with 16 TEA-style rounds
    private static String decode(String data, int length) {
        // Input is consumed two chars at a time, so an odd-length input reads one past the end of
        // the array. A null input fails at chars.length.
        char[] chars = data != null ? data.toCharArray() : null;
        String decoded;
        // CipherState.offset is shared static state, so the whole loop holds CipherState.guard to
        // keep other callers from moving it mid-decode.
        synchronized (CipherState.guard) {
            char[] result = new char[chars.length];
            CipherState.offset = 0;
            char[] pair = new char[2];
            while (CipherState.offset < chars.length) {
                pair[0] = chars[CipherState.offset];
                pair[1] = chars[CipherState.offset + 1];
                // sum starts at 58224 and drops by 40503 each round in int arithmetic. Each
                // compound -= casts its result back to char, wrapping modulo 65536.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    pair[1] -= (pair[0] + sum) ^ ((pair[0] << 4) + key2) ^ ((pair[0] >>> 5) + key3);
                    pair[0] -= (pair[1] + sum) ^ ((pair[1] << 4) + key0) ^ ((pair[1] >>> 5) + key1);
                    sum -= 40503;
                }
                result[CipherState.offset] = pair[0];
                result[CipherState.offset + 1] = pair[1];
                CipherState.offset += 2;
            }
            // Only the first length chars are kept, so length must not exceed the input size.
            decoded = new String(result, 0, length);
        }
        return decoded;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
