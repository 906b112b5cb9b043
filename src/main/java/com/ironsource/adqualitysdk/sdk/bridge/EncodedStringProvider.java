/*
 * Abstract base for probes whose key comes from decodeString, a running-sum decoder over the
 * static byteData or shortData table. createChecker wraps that key in a NameHandler; getName and
 * getTargetClass come from subclasses. PagSdkProvider targets PAGSdk and decodes its name with its
 * own copy of the running-sum decoder over its own shadowing tables. TtSdkProvider targets TTAdSdk
 * and decrypts char pairs with a 16-round block routine. Both running-sum decoders lock the same
 * object and keep their loop state in shared static fields. Each class has its own cursor and
 * nextCursor, whose parity steers branches, including which arguments getKey passes.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public abstract class EncodedStringProvider extends SdkProbe {
    /**
     * Read in place of byteData only when byteData is null.
     */
    private static short[] shortData;
    // Counters that only drive the opaque branches below.
    private static int cursor = 0;
    private static int nextCursor = 1;
    /**
     * Added to start to index the table; getKey passes -1481656921 minus MeasureSpec.getSize(0),
     * which is 0, so the sum lands on entry 0.
     */
    private static int indexBase = 1481656921;
    /**
     * Added to lengthSeed; a sum of exactly -1 means the length is instead read from the table.
     */
    private static int offset = 70;
    /**
     * Added to firstChar to form the first output char.
     */
    private static int bias = -1255406502;
    private static byte[] byteData = {};

    @Override
    public final AdapterBase createChecker() {
        int ignored = 2 % 2;
        // getKey runs first, so the NameHandler receives a freshly decoded key.
        NameHandler nameHandler = new NameHandler(getKey());
        int step = cursor + 39;
        nextCursor = step % 128;
        // With cursor at its initial 0, step is 39, which is odd, so case 8 returns the handler.
        switch (step % 2 == 0 ? 40 : 8) {
            case 8:
                return nameHandler;
            default:
                try {
                    ((EncodedStringProvider) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final String getKey() {
        int ignored = 2 % 2;
        int step = nextCursor + 59;
        cursor = step % 128;
        String decoded;
        // With nextCursor at its initial 1, step is 60, which is even, so case 1 is taken.
        switch (step % 2 != 0 ? 87 : 1) {
            case 1:
                {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    // Delta is the sign of the global action key timeout minus one, so a positive
                    // timeout gives delta 0.
                    decoded = decodeString((short) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1),
                            (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1255406600,
                            android.os.Process.getGidForName("") - 70, -1481656921 - View.MeasureSpec.getSize(0),
                            (byte) View.MeasureSpec.makeMeasureSpec(0, 0));
                    break;
                }
            default:
                {
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    // In this branch delta is -1 minus the sign, so a positive timeout gives -2
                    // and every table entry decodes differently.
                    decoded = decodeString((short) (-1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                            1255406600 << (ViewConfiguration.getDoubleTapTimeout() >> 44),
                            49 % android.os.Process.getGidForName(""), -1481656921 >> View.MeasureSpec.getSize(1),
                            (byte) View.MeasureSpec.makeMeasureSpec(0, 0));
                    break;
                }
        }
        return decoded.intern();
    }

    // Each char is the previous one plus the xor-keyed table entry, read backwards.
    private static String decodeString(short delta, int firstChar, int lengthSeed, int start, byte key) {
        String result;
        // DecodeState2 statics hold the read position and running char, and PagSdkProvider's
        // decoder takes the same lock, so both decoders cannot mix state.
        synchronized (DecodeState2.decodeShortLock) {
            StringBuilder builder = new StringBuilder();
            // If the length comes from the table, reading starts one entry later to skip it. With
            // length 4, entries start+3 down to start+1 are read. Otherwise entries start+2 down
            // to start are read.
            int length = lengthSeed + offset;
            int zero = 0;
            int fromTable;
            if (length == -1) {
                fromTable = 1;
            } else {
                fromTable = 0;
            }
            if (fromTable != 0) {
                if (byteData != null) {
                    length = (byte) (byteData[indexBase + start] + offset);
                } else {
                    length = (short) (shortData[indexBase + start] + offset);
                }
            }
            // A length of zero or less yields an empty string.
            if (length > 0) {
                DecodeState2.intPosition = start + length - 2 + indexBase + (fromTable != 0 ? 1 : zero);
                DecodeState2.key = key;
                // The first char is built from firstChar plus bias, not from the table, so the
                // loop reads only length - 1 entries.
                DecodeState2.current = (char) (firstChar + bias);
                builder.append(DecodeState2.current);
                DecodeState2.previous = DecodeState2.current;
                DecodeState2.count = 1;
                while (DecodeState2.count < length) {
                    if (byteData != null) {
                        byte value = byteData[DecodeState2.intPosition--];
                        // Each later char adds (entry + delta) xor key to the previous char:
                        // previous 100, entry 5, delta 0, key 1 gives 100 + (5 ^ 1) = 104. The
                        // byte cast lets the added term be negative.
                        DecodeState2.current = (char) (DecodeState2.previous + ((byte) (value + delta) ^ DecodeState2.key));
                    } else {
                        short value = shortData[DecodeState2.intPosition--];
                        DecodeState2.current = (char) (DecodeState2.previous + ((short) (value + delta) ^ DecodeState2.key));
                    }
                    builder.append(DecodeState2.current);
                    DecodeState2.previous = DecodeState2.current;
                    DecodeState2.count++;
                }
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * Its static tables and constants shadow the outer class's, so decodeString2 reads these
     * values, while getKey and createChecker still use the outer ones.
     */
    public static final class PagSdkProvider extends EncodedStringProvider {
        private static short[] shortData;
        private static int cursor = 0;
        private static int nextCursor = 1;
        private static int indexBase = -1059823865;
        private static int offset = 40;
        private static int bias = -927051618;
        private static byte[] byteData = {};

        @Override
        public final String getName() {
            int ignored = 2 % 2;
            int step = cursor + 17;
            nextCursor = step % 128;
            int parity = step % 2;
            short delta = (short) (-120 - TextUtils.indexOf("", '0', 0));
            float length = PointF.length(0.0F, 0.0F);
            float length1 = PointF.length(0.0F, 0.0F);
            // PointF.length(0, 0) is 0, so both sign terms drop out; lengthSeed 3 plus this
            // class's offset 40 asks for 43 chars.
            String name = decodeString2(delta, 927051717 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                    3 - (length1 > 0.0F ? 1 : length1 == 0.0F ? 0 : -1),
                    (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1059823865,
                    (byte) (106 - TextUtils.lastIndexOf("", '0'))).intern();
            int step2 = cursor + 117;
            nextCursor = step2 % 128;
            // With cursor at its initial 0, step2 is 117, which is odd, so case 0 returns the
            // name.
            switch (step2 % 2 == 0 ? 1 : 0) {
                case 0:
                    return name;
                default:
                    try {
                        int fault = 7 / 0;
                        return name;
                    } catch (Throwable e) {
                        throw e;
                    }
            }
        }

        @Override
        public final Class getTargetClass() {
            int ignored = 2 % 2;
            int step = cursor + 81;
            nextCursor = step % 128;
            // With cursor at its initial 0, step is 81, which is odd, so case 0 returns
            // PAGSdk.class.
            switch (step % 2 == 0 ? 1 : 0) {
                case 0:
                    return PAGSdk.class;
                default:
                    try {
                        ((PagSdkProvider) null).superHashCode();
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
            }
        }

        // Each char is the previous one plus the xor-keyed table entry, read backwards.
        private static String decodeString2(short delta, int firstChar, int lengthSeed, int start, byte key) {
            String result;
            // This is the same algorithm as decodeString, but it is bound to this class's
            // indexBase, offset, bias and byteData while sharing the outer lock and DecodeState2
            // fields.
            synchronized (DecodeState2.decodeShortLock) {
                StringBuilder builder = new StringBuilder();
                int length = lengthSeed + offset;
                int zero = 0;
                int fromTable;
                if (length == -1) {
                    fromTable = 1;
                } else {
                    fromTable = 0;
                }
                if (fromTable != 0) {
                    if (byteData != null) {
                        length = (byte) (byteData[indexBase + start] + offset);
                    } else {
                        length = (short) (shortData[indexBase + start] + offset);
                    }
                }
                if (length > 0) {
                    DecodeState2.intPosition = start + length - 2 + indexBase + (fromTable != 0 ? 1 : zero);
                    DecodeState2.key = key;
                    DecodeState2.current = (char) (firstChar + bias);
                    builder.append(DecodeState2.current);
                    DecodeState2.previous = DecodeState2.current;
                    DecodeState2.count = 1;
                    while (DecodeState2.count < length) {
                        if (byteData != null) {
                            byte value = byteData[DecodeState2.intPosition--];
                            DecodeState2.current = (char) (DecodeState2.previous + ((byte) (value + delta) ^ DecodeState2.key));
                        } else {
                            short value = shortData[DecodeState2.intPosition--];
                            DecodeState2.current = (char) (DecodeState2.previous + ((short) (value + delta) ^ DecodeState2.key));
                        }
                        builder.append(DecodeState2.current);
                        DecodeState2.previous = DecodeState2.current;
                        DecodeState2.count++;
                    }
                }
                result = builder.toString();
            }
            return result;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    public static final class TtSdkProvider extends EncodedStringProvider {
        private static int cursor = 0;
        private static int nextCursor = 1;
        /**
         * The four 16-bit key words of decodeBlocks: parts 2 and 3 update the second char of each
         * pair, parts 0 and 1 the first.
         */
        private static char keyPart2 = '\u6c68';
        private static char keyPart1 = '\u543c';
        private static char keyPart3 = '\ua8a1';
        private static char keyPart0 = '\uac64';

        @Override
        public final String getName() {
            int ignored = 2 % 2;
            int step = nextCursor + 45;
            cursor = step % 128;
            int parity = step % 2;
            int otherCase = 1;
            int length;
            // With nextCursor at its initial 1, step is 46, which is even, so case 0 asks for 35
            // chars, since makeMeasureSpec(0, 0) is 0.
            switch (parity != 0 ? 1 : 0) {
                case 0:
                    length = View.MeasureSpec.makeMeasureSpec(0, 0) + 35;
                    break;
                default:
                    length = 40 << View.MeasureSpec.makeMeasureSpec(1, 1);
                    break;
            }
            String name = decodeBlocks("",
                    length).intern();
            int step2 = cursor + 95;
            nextCursor = step2 % 128;
            // After the first step cursor is 46, so step2 is 141, which is odd, and the name is
            // returned.
            switch (step2 % 2 == 0 ? 0 : otherCase) {
                case 0:
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                default:
                    return name;
            }
        }

        @Override
        public final Class getTargetClass() {
            int ignored = 2 % 2;
            int step = cursor + 123;
            nextCursor = step % 128;
            int parity = step % 2;
            Class<TTAdSdk> target = TTAdSdk.class;
            int step2 = nextCursor + 93;
            cursor = step2 % 128;
            int parity2 = step2 % 2;
            return target;
        }

        // Decrypts pairs of chars with 16 TEA-style rounds and keeps the first length chars.
        private static String decodeBlocks(String encoded, int length) {
            // The input length must be even, since each pass reads two chars, and must be at least
            // length, or the String constructor throws.
            char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            String result;
            // Position is a shared static, so the lock keeps two decodes from advancing each
            // other's cursor.
            synchronized (BlockCipherState.decodeBlockLock) {
                char[] output = new char[chars.length];
                BlockCipherState.position = 0;
                char[] block = new char[2];
                while (BlockCipherState.position < chars.length) {
                    block[0] = chars[BlockCipherState.position];
                    block[1] = chars[BlockCipherState.position + 1];
                    // 58224 equals 16 × 40503 mod 65536, the sum after 16 steps, and each round
                    // steps it back down by 40503.
                    int sum = 58224;
                    for (int round = 0; round < 16; round++) {
                        // Each round restores the second char from the current first char, then
                        // the first from the new second. By Java precedence each term is (x + sum)
                        // xor ((x << 4) + k) xor ((x >>> 5) + k), cut to 16 bits on store.
                        block[1] -= block[0] + sum ^ (block[0] << 4) + keyPart2 ^ (block[0] >>> 5) + keyPart3;
                        block[0] -= block[1] + sum ^ (block[1] << 4) + keyPart0 ^ (block[1] >>> 5) + keyPart1;
                        sum -= 40503;
                    }
                    output[BlockCipherState.position] = block[0];
                    output[BlockCipherState.position + 1] = block[1];
                    BlockCipherState.position += 2;
                }
                // Only the first length chars are kept, so the output drops any chars of the last
                // pair beyond the requested length.
                result = new String(output, 0, length);
            }
            return result;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
