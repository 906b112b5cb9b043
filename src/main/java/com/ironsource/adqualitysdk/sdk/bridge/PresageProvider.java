/*
 * Registers Presage and OguryReward as probed SDKs. The outer class returns Presage.class, decodes
 * its name and key with an index-scaled XOR, and hands the key to a PresageBridge. The nested
 * Reward2 does the same for OguryReward, using an OguryAdapter and a 16-round Feistel decoder over
 * int pairs. Each class keeps its own state and seed counters, advanced on every call modulo 128,
 * and each decoder guards its shared static working fields with a lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.ogury.ad.OguryReward;

import io.presage.Presage;

public final class PresageProvider extends SdkProbe {
    // Counters that drive the branch selection in the methods below
    private static int state = 0;
    private static int seed = 1;
    /**
     * XORed into every char; the char cast keeps only its low 16 bits.
     */
    private static long streamKey = 1021201273010583983L;

    @Override
    public final String getName() {
        int next = seed + 97;
        state = next % 128;
        float minVolume = AudioTrack.getMinVolume();
        // The comparison chain maps minVolume to -1, 0 or 1, so the key is 61252, 61253 or 61254.
        String s = decode("",
                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 61253).intern();
        next = state + 67;
        seed = next % 128;
        return s;
    }

    @Override
    public final Class getTargetClass() {
        int next = seed + 73;
        state = next % 128;
        if (next % 2 != 0) {
            ((PresageProvider) null).superHashCode();
            throw null;
        }
        return Presage.class;
    }

    @Override
    public final AdapterBase createChecker() {
        // The key is decoded before the counters move, so getKey's update of seed happens first.
        PresageBridge bridge = new PresageBridge(getKey());
        int next = seed + 101;
        state = next % 128;
        return bridge;
    }

    @Override
    public final String getKey() {
        int next = state + 67;
        seed = next % 128;
        // Color.alpha(0) is 0, so the key is 49297.
        String s = decode("", Color.alpha(0) + 49297).intern();
        next = state + 113;
        seed = next % 128;
        return s;
    }

    // XORs each char with its index times the key and the stream key
    private static String decode(String data, int key) {
        char[] chars = data != null ? data.toCharArray() : null;
        String decoded;
        synchronized (CipherState2.monitor) {
            // The key is stored in CipherState2 rather than in a local, so it must be set inside
            // the lock before the loop reads it.
            CipherState2.key = key;
            char[] result = new char[chars.length];
            CipherState2.index = 0;
            while (CipherState2.index < chars.length) {
                // Example: at index 3 the char is XORed with 3 * key and with streamKey, while
                // index 0 gets streamKey alone.
                result[CipherState2.index] = (char) (int) (chars[CipherState2.index]
                        ^ CipherState2.index * CipherState2.key ^ streamKey);
                CipherState2.index++;
            }
            decoded = new String(result);
        }
        return decoded;
    }

    public static final class Reward2 extends SdkProbe {
        private static int state = 0;
        private static int seed = 1;
        /**
         * Subkey table for decode. Entries 0 to 15 whiten the left half in each round, and entries
         * 16 and 17 are applied after the last round, so decode needs at least 18 entries.
         */
        private static int[] opCodes = {};

        @Override
        public final String getName() {
            int next = seed + 65;
            state = next % 128;
            String s = decode(new int[]{},
                    (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 24).intern();
            next = seed + 123;
            state = next % 128;
            return s;
        }

        @Override
        public final Class getTargetClass() {
            int next = state + 29;
            seed = next % 128;
            Class<OguryReward> target = OguryReward.class;
            next = state + 119;
            seed = next % 128;
            return target;
        }

        @Override
        public final AdapterBase createChecker() {
            OguryAdapter adapter = new OguryAdapter(getKey());
            int next = state + 63;
            seed = next % 128;
            return adapter;
        }

        @Override
        public final String getKey() {
            int next = state + 53;
            seed = next % 128;
            String s;
            // The parity of next picks which TextUtils.indexOf expression forms the length.
            if (next % 2 != 0) {
                s = decode(new int[]{},
                        4 - TextUtils.indexOf("", '0', 0));
            } else {
                s = decode(new int[]{},
                        3 >> TextUtils.indexOf("", '\u001d', 0));
            }
            return s.intern();
        }

        // Runs a 16-round Feistel network over each pair of ints
        private static String decode(int[] data, int length) {
            String decoded;
            synchronized (TwofishKey.guard) {
                char[] chars = new char[4];
                // Each input int yields two chars, so the output holds twice as many chars as
                // there are input ints.
                char[] out = new char[data.length << 1];
                // The array is cloned, so whatever setupSBoxes does to it leaves opCodes itself
                // unchanged.
                int[] subkeys = opCodes.clone();
                TwofishKey.index = 0;
                while (TwofishKey.index < data.length) {
                    // Ints are consumed in pairs. Each int is split into high and low 16-bit
                    // chars, which are then rejoined as the 32-bit left and right halves.
                    chars[0] = (char) (data[TwofishKey.index] >> 16);
                    chars[1] = (char) data[TwofishKey.index];
                    chars[2] = (char) (data[TwofishKey.index + 1] >> 16);
                    chars[3] = (char) data[TwofishKey.index + 1];
                    TwofishKey.left = (chars[0] << 16) + chars[1];
                    TwofishKey.right = (chars[2] << 16) + chars[3];
                    TwofishKey.setupSBoxes(subkeys);
                    for (int round = 0; round < 16; round++) {
                        // Each round XORs the round subkey into left, mixes f(left) into right,
                        // then swaps the halves.
                        TwofishKey.right = TwofishKey.f(TwofishKey.left ^= subkeys[round]) ^ TwofishKey.right;
                        int temp = TwofishKey.left;
                        TwofishKey.left = TwofishKey.right;
                        TwofishKey.right = temp;
                    }
                    // Undoes the final round's swap before the output whitening with subkeys 16
                    // and 17.
                    int temp = TwofishKey.left;
                    TwofishKey.left = TwofishKey.right;
                    TwofishKey.right = temp;
                    TwofishKey.right = temp ^ subkeys[16];
                    TwofishKey.left ^= subkeys[17];
                    chars[0] = (char) (TwofishKey.left >>> 16);
                    chars[1] = (char) TwofishKey.left;
                    chars[2] = (char) (TwofishKey.right >>> 16);
                    chars[3] = (char) TwofishKey.right;
                    TwofishKey.setupSBoxes(subkeys);
                    out[TwofishKey.index << 1] = chars[0];
                    out[(TwofishKey.index << 1) + 1] = chars[1];
                    out[(TwofishKey.index << 1) + 2] = chars[2];
                    out[(TwofishKey.index << 1) + 3] = chars[3];
                    TwofishKey.index += 2;
                }
                // Only the first length chars of the decoded output are returned.
                decoded = new String(out, 0, length);
            }
            return decoded;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
