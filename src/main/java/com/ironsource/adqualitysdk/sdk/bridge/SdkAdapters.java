package com.ironsource.adqualitysdk.sdk.bridge;

import android.content.Context;
import android.graphics.PointF;
import android.text.AndroidCharacter;
import android.text.TextUtils;

import com.mbridge.msdk.MBridgeSDK;
import com.mintegral.msdk.MIntegralSDK;

public final class SdkAdapters {

    public static final class MBridgeAdapter extends SdkProbe {
        private static int branchIndex = 0;
        private static int branchSeed = 1;
        private static long longMask = 0L;
        private static int intMask = 0;
        private static char charMask = '\uc736';

        // Stream decoding driven by a four-slot multiply-with-carry state.
        private static String decode(char seed, String stateText, String keyText, String text, int offset) {
            char[] data;
            char[] keyChars;
            char[] stateChars;
            if (text != null) {
                data = text.toCharArray();
            } else {
                data = null;
            }
            if (keyText != null) {
                keyChars = keyText.toCharArray();
            } else {
                keyChars = null;
            }
            if (stateText != null) {
                stateChars = stateText.toCharArray();
            } else {
                stateChars = null;
            }
            String result;
            synchronized (CipherState.lock) {
                char[] key = (char[]) keyChars.clone();
                char[] state = (char[]) stateChars.clone();
                key[0] = (char) (key[0] ^ seed);
                state[2] = (char) (state[2] + offset);
                int length = data.length;
                char[] output = new char[length];
                for (CipherState.i = 0; CipherState.i < length; CipherState.i++) {
                    int next = (CipherState.i + 2) % 4;
                    int slot = (CipherState.i + 3) % 4;
                    CipherState.v = (char) ((key[CipherState.i % 4] * 32718 + state[next]) % 65535);
                    state[slot] = (char) ((key[slot] * 32718 + state[next]) / 65535);
                    key[slot] = CipherState.v;
                    output[CipherState.i] = (char) (key[slot] ^ data[CipherState.i] ^ longMask ^ intMask ^ charMask);
                }
                result = new String(output);
            }
            return result;
        }

        @Override
        public final String getName() {
            int i = 2 % 2;
            int next = branchSeed + 99;
            branchIndex = next % 128;
            int branch = next % 2 != 0 ? 0 : 1;
            int offsetAfter = TextUtils.getOffsetAfter("", 0);
            char seed;
            int mirrored;
            switch (branch) {
                case 1:
                    seed = (char) (36186 - offsetAfter);
                    mirrored = 48;
                    break;
                default:
                    seed = (char) (offsetAfter * 36186);
                    mirrored = 101;
                    break;
            }
            return decode(seed, "\u0000\u0000\u0000\u0000", "", "",
                    1327767393 - AndroidCharacter.getMirror((char) mirrored)).intern();
        }

        @Override
        public final Class getTargetClass() {
            int i = 2 % 2;
            int next = branchIndex + 31;
            branchSeed = next % 128;
            int parity = next % 2;
            int after = branchSeed + 3;
            branchIndex = after % 128;
            switch (after % 2 != 0 ? 83 : 43) {
                case 43:
                    return MBridgeSDK.class;
                default:
                    try {
                        ((MBridgeAdapter) null).superHashCode();
                        throw null;
                    } catch (Throwable th) {
                        throw th;
                    }
            }
        }

        @Override
        public final AdapterBase createChecker() {
            int i = 2 % 2;
            BridgeSettings.MBridgeSettings mBridgeSettings = new BridgeSettings.MBridgeSettings(getKey());
            int next = branchSeed + 27;
            branchIndex = next % 128;
            int parity = next % 2;
            return mBridgeSettings;
        }

        @Override
        public final String getKey() {
            int i = 2 % 2;
            int next = branchSeed + 79;
            branchIndex = next % 128;
            int branch = next % 2 != 0 ? 7 : 75;
            int fallback = 0;
            String key;
            switch (branch) {
                case 75: {
                    float length = PointF.length(0.0F, 0.0F);
                    key = decode((char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), "\u0000\u0000\u0000\u0000",
                            "", "",
                            191922873 - TextUtils.lastIndexOf("", '0', 0));
                    break;
                }
                default: {
                    float length = PointF.length(1.0F, 1.0F);
                    key = decode((char) (length > 2.0F ? 1 : length == 2.0F ? 0 : -1), "\u0000\u0000\u0000\u0000",
                            "", "",
                            191922873 << TextUtils.lastIndexOf("", 'f', 0));
                    break;
                }
            }
            String interned = key.intern();
            int after = branchSeed + 29;
            branchIndex = after % 128;
            switch (after % 2 == 0 ? 1 : fallback) {
                case 0:
                    try {
                        ((MBridgeAdapter) null).superHashCode();
                        throw null;
                    } catch (Throwable th) {
                        throw th;
                    }
                default:
                    return interned;
            }
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    public static final class MIntegralAdapter extends SdkProbe {
        private static int branchIndex = 0;
        private static int branchSeed = 1;
        private static char[] table = {};

        // Bit-expansion, rotation, reversal and shift decoding of a slice of the lookup table.
        private static String decode(String text, int[] params, boolean reverse) {
            try {
                byte[] bits;
                char[] chars;
                if (text != null) {
                    bits = text.getBytes("");
                } else {
                    bits = null;
                }
                synchronized (BitState.lock) {
                    int start = params[0];
                    int length = params[1];
                    int shift = params[2];
                    int rotation = params[3];
                    char[] source = table;
                    char[] slice = new char[length];
                    System.arraycopy(source, start, slice, 0, length);
                    if (bits != null) {
                        char[] expanded = new char[length];
                        char previous = 0;
                        for (BitState.i = 0; BitState.i < length; BitState.i++) {
                            if (bits[BitState.i] == 1) {
                                expanded[BitState.i] = (char) ((slice[BitState.i] << 1) + 1 - previous);
                            } else {
                                expanded[BitState.i] = (char) ((slice[BitState.i] << 1) - previous);
                            }
                            previous = expanded[BitState.i];
                        }
                        chars = expanded;
                    } else {
                        chars = slice;
                    }
                    if (rotation > 0) {
                        char[] copy = new char[length];
                        System.arraycopy(chars, 0, copy, 0, length);
                        System.arraycopy(copy, 0, chars, length - rotation, rotation);
                        System.arraycopy(copy, rotation, chars, 0, length - rotation);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        for (BitState.i = 0; BitState.i < length; BitState.i++) {
                            reversed[BitState.i] = chars[(length - BitState.i) - 1];
                        }
                        chars = reversed;
                    }
                    if (shift > 0) {
                        for (BitState.i = 0; BitState.i < length; BitState.i++) {
                            chars[BitState.i] = (char) (chars[BitState.i] - params[2]);
                        }
                    }
                }
                return new String(chars);
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        @Override
        public final String getName() {
            int i = 2 % 2;
            int next = branchIndex + 87;
            branchSeed = next % 128;
            int parity = next % 2;
            String name = decode("",
                    new int[]{}, false).intern();
            int after = branchIndex + 19;
            branchSeed = after % 128;
            switch (after % 2 == 0 ? 78 : 7) {
                case 78:
                    try {
                        ((MIntegralAdapter) null).superHashCode();
                        throw null;
                    } catch (Throwable th) {
                        throw th;
                    }
                default:
                    return name;
            }
        }

        @Override
        public final Class getTargetClass() {
            int i = 2 % 2;
            int next = branchIndex + 79;
            branchSeed = next % 128;
            switch (next % 2 == 0 ? 1 : 0) {
                case 1: {
                    Class<MIntegralSDK> targetClass = MIntegralSDK.class;
                    try {
                        throw null;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                default: {
                    Class<MIntegralSDK> targetClass = MIntegralSDK.class;
                    int after = branchSeed + 17;
                    branchIndex = after % 128;
                    int parity = after % 2;
                    return targetClass;
                }
            }
        }

        @Override
        public final AdapterBase createChecker() {
            int i = 2 % 2;
            BridgeSettings.MIntegralSettings mIntegralSettings = new BridgeSettings.MIntegralSettings(getKey());
            int next = branchIndex + 23;
            branchSeed = next % 128;
            int parity = next % 2;
            return mIntegralSettings;
        }

        @Override
        public final String getKey() {
            int i = 2 % 2;
            int next = branchSeed + 29;
            branchIndex = next % 128;
            int parity = next % 2;
            String key = decode("", new int[]{}, true).intern();
            int after = branchIndex + 37;
            branchSeed = after % 128;
            int afterParity = after % 2;
            return key;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    public SdkAdapters() {
    }
    public SdkAdapters(Context context) {
        context.getApplicationContext();
    }
}
