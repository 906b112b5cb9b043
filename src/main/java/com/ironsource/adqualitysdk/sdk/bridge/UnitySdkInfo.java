/*
 * Describes the Unity ads SDK to the probe framework in two layers. The outer class returns the
 * imported UnityServices class, builds a UnityValue checker from getKey, and rebuilds its name and
 * key with a TEA-style pair decoder keyed by four static chars. The nested AdUnitInfo covers
 * AdUnitActivity. It reports its name and class only when isAvailable, which runs
 * ClassChecker.check on a new outer UnitySdkInfo, returns false, and otherwise returns null; its
 * strings come from a table-driven running-sum decoder. Each class advances its own pair of static
 * counters modulo 128 and branches on their parity.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.unity3d.services.UnityServices;
import com.unity3d.services.ads.adunit.AdUnitActivity;

public final class UnitySdkInfo extends SdkProbe {
    private static int stateA3;
    private static int stateB4;
    private static char charKeyA;
    private static char charKeyB;
    private static char charKeyC;
    private static char charKeyD;

    /**
     * Probe for AdUnitActivity that reports anything only when the class check on the outer
     * UnitySdkInfo fails; it keeps its own table, counters and decode parameters and shares only
     * the DecodeState2 lock and fields with the other table decoders.
     */
    public static final class AdUnitInfo extends SdkProbe {
        private static short[] shortData;
        private static int stateA4;
        private static int stateB5;
        private static int offsetKey;
        private static int lengthOffset;
        private static int keyInt;
        private static byte[] byteData;

        @Override
        public String getName() {
            int i = stateA4 + 75;
            stateB5 = i % 128;
            int i2 = i % 2;
            // The decoded name is produced only when the outer probe's check fails; otherwise null
            // is returned, so callers must accept a null name.
            if (!isAvailable()) {
                short s = (short) (View.resolveSizeAndState(0, 0, 0) - 36);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                // The byte argument is 31 minus getPackedPositionChild(0L), narrowed to 8 bits for
                // the XOR key.
                return decode(s, 1721993339 - (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1)), -29 - (packedPositionForChild < 0L ? -1 : (packedPositionForChild == 0L ? 0 : 1)), View.resolveSizeAndState(0, 0, 0) - 333632552, (byte) (31 - ExpandableListView.getPackedPositionChild(0L))).intern();
            }
            int i3 = stateA4 + 99;
            stateB5 = i3 % 128;
            return null;
        }

        @Override
        public Class getTargetClass() {
            int i = stateA4 + 125;
            stateB5 = i % 128;
            if (i % 2 == 0) {
                boolean available = isAvailable();
                int i3 = 56 / 0;
                if (!available) {
                    return AdUnitActivity.class;
                }
            } else if (!isAvailable()) {
                return AdUnitActivity.class;
            }
            int i2 = stateA4 + 103;
            stateB5 = i2 % 128;
            if (i2 % 2 != 0) {
                return null;
            }
            throw null;
        }

        @Override
        public AdapterBase createChecker() {
            // The ad-unit checker is built from this nested class's own key, not from the outer
            // class's key.
            UnityValue.UnityAdUnitValue unityAdUnitValue = new UnityValue.UnityAdUnitValue(getKey());
            int i = stateA4 + 49;
            stateB5 = i % 128;
            int i2 = i % 2;
            return unityAdUnitValue;
        }

        @Override
        public String getKey() {
            int i = stateA4 + 103;
            stateB5 = i % 128;
            int i2 = i % 2;
            short s = (short) (21 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
            int i4 = 1721993356 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            // Adding 20 to a thread priority in -20..19 gives 0..39, and shifting right by 6 makes
            // that 0, so i3 is -333632507 and, with offsetKey 333632552, the table base is 45.
            String intern = decode(s, i4, (packedPositionForGroup < 0L ? -1 : (packedPositionForGroup == 0L ? 0 : 1)) - 66, (android.os.Process.getThreadPriority(0) + 20 >> 6) - 333632507, (byte) (123 - TextUtils.getOffsetBefore("", 0))).intern();
            int i3 = stateB5 + 121;
            stateA4 = i3 % 128;
            if (i3 % 2 != 0) {
                try {
                    int i5 = 9 / 0;
                    return intern;
                } catch (Throwable th) {
                    throw th;
                }
            }
            return intern;
        }

        /**
         * Every call builds a fresh outer UnitySdkInfo just to pass it to ClassChecker.check, and
         * also advances stateA4.
         */
        private static boolean isAvailable() {
            boolean check = ClassChecker.check(new UnitySdkInfo());
            int i = stateB5 + 41;
            stateA4 = i % 128;
            int i2 = i % 2;
            return check;
        }

        // Decodes an obfuscated string from the byte (or short) table, walking it backwards.
        private static String decode(short s, int i, int i2, int i3, byte b) {
            String sb;
            synchronized (DecodeState2.lock) {
                StringBuilder sb2 = new StringBuilder();
                // The same length rule holds as in the other table decoders: a sum of -1 switches
                // to reading the length from the table, and with lengthOffset 74 an i2 of -75
                // selects that path.
                int i4 = i2 + lengthOffset;
                boolean z = i4 == -1;
                if (z) {
                    i4 = byteData != null ? (byte) (byteData[i3 + offsetKey] + lengthOffset) : (short) (shortData[i3 + offsetKey] + lengthOffset);
                }
                if (i4 > 0) {
                    // These three steps add up to i3 + length - 2 + offsetKey, plus one when the
                    // length came from the table; the loop then walks the index backwards.
                    DecodeState2.index = (i3 + i4) - 2;
                    DecodeState2.index += offsetKey;
                    DecodeState2.index += z ? 1 : 0;
                    DecodeState2.key = b;
                    // The first char is keyInt + i; each later one is a table entry plus s,
                    // narrowed, XORed with b and added to the previous char.
                    DecodeState2.current = (char) (keyInt + i);
                    sb2.append(DecodeState2.current);
                    DecodeState2.previous = DecodeState2.current;
                    DecodeState2.counter = 1;
                    while (DecodeState2.counter < i4) {
                        if (byteData != null) {
                            DecodeState2.current = (char) ((((byte) (byteData[DecodeState2.index] + s)) ^ DecodeState2.key) + DecodeState2.previous);
                            DecodeState2.index--;
                        } else {
                            DecodeState2.current = (char) ((((short) (shortData[DecodeState2.index] + s)) ^ DecodeState2.key) + DecodeState2.previous);
                            DecodeState2.index--;
                        }
                        sb2.append(DecodeState2.current);
                        DecodeState2.previous = DecodeState2.current;
                        DecodeState2.counter++;
                    }
                }
                sb = sb2.toString();
            }
            return sb;
        }

        static {
            stateA4 = 0;
            stateB5 = 1;
            offsetKey = 333632552;
            lengthOffset = 74;
            byteData = new byte[]{};
            keyInt = -1721993239;
        }
    }

    @Override
    public String getName() {
        int i = stateB4 + 49;
        stateA3 = i % 128;
        int i2 = i % 2;
        String intern = decode("", 34 - (ViewConfiguration.getPressedStateDuration() >> 16)).intern();
        int i3 = stateB4 + 103;
        stateA3 = i3 % 128;
        int i4 = i3 % 2;
        return intern;
    }

    @Override
    public Class getTargetClass() {
        int i = stateA3 + 9;
        stateB4 = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        int i2 = stateA3 + 81;
        stateB4 = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        return UnityServices.class;
    }

    @Override
    public AdapterBase createChecker() {
        UnityValue unityValue = new UnityValue(getKey());
        int i = stateA3 + 13;
        stateB4 = i % 128;
        if (i % 2 != 0) {
            return unityValue;
        }
        throw null;
    }

    @Override
    public String getKey() {
        int i = stateA3 + 107;
        stateB4 = i % 128;
        // Parity picks between two length expressions for the same encoded input.
        if (i % 2 != 0) {
            return decode("", 8 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern();
        }
        return decode("", 50 - (ViewConfiguration.getMaximumFlingVelocity() >> 114)).intern();
    }

    // TEA-style block decryption over char pairs, truncated to the given length.
    private static String decode(String encoded, int len) {
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        char[] result;
        // TeaState.index is a shared static, so the whole pass over the input is held under
        // TeaState.lock.
        synchronized (TeaState.lock) {
            result = new char[chars.length];
            TeaState.index = 0;
            char[] data = new char[2];
            // Input is consumed two chars at a time and chars[index + 1] is read on every step, so
            // the input length must be even.
            while (TeaState.index < chars.length) {
                data[0] = chars[TeaState.index];
                data[1] = chars[TeaState.index + 1];
                // Each pair gets 16 rounds, with sum starting at 58224 and falling by 40503 per
                // round (17721 after the first round); only the low 16 bits of sum matter once the
                // results are cast to char.
                int sum = 58224;
                for (int i3 = 0; i3 < 16; i3++) {
                    // data[1] is adjusted first from data[0] with keys A and C, then data[0] from
                    // the new data[1] with keys D and B; swapping the order changes every output
                    // char.
                    data[1] = (char) (data[1] - ((((data[0] << 4) + charKeyA) ^ (data[0] + sum)) ^ ((data[0] >>> 5) + charKeyC)));
                    data[0] = (char) (data[0] - ((((data[1] << 4) + charKeyD) ^ (data[1] + sum)) ^ ((data[1] >>> 5) + charKeyB)));
                    sum -= 40503;
                }
                result[TeaState.index] = data[0];
                result[TeaState.index + 1] = data[1];
                TeaState.index += 2;
            }
        }
        // The result is as long as the input and only its first len chars are kept, so len must
        // not exceed the input length.
        return new String(result, 0, len);
    }

    static {
        stateA3 = 0;
        stateB4 = 1;
        // All four key chars enter every round, so changing any one of them changes every string
        // this class decodes.
        charKeyA = '\u5bf5';
        charKeyB = '\u14f6';
        charKeyC = '\u1560';
        charKeyD = '\ufdc7';
    }
}
