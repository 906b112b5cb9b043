/*
 * Holds five settings read once from a JSONObject: four strings and a flag. Their keys are rebuilt
 * by decode from embedded text during construction. The values are fixed after construction, and
 * each getter only returns its value while stepping the static evenState/oddState pair, whose
 * parity picks the branch. A null object leaves the strings null and the flag false. With
 * org.json's optString and optBoolean, a missing key gives an empty string or false instead.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONObject;

public final class ConfigData {
    // Opaque counters: evenState is always left even and oddState odd, so the throwing branches are not taken.
    private static int evenState = 0;
    private static int oddState = 1;
    /**
     * These are the four 16-bit round keys used by decode. key0 and key1 mix into the second char
     * of each pair, and key2 and key3 into the first.
     */
    private static char key0 = '\u69f1';
    private static char key3 = '\uf728';
    private static char key1 = '\uadda';
    private static char key2 = '\u6f6b';

    private String title;
    private String url;
    private String token;
    private String label;
    private boolean enabled;

    public ConfigData(JSONObject obj) {
        if (obj != null) {
            title = obj.optString(decode("",
                    7 - TextUtils.getCapsMode("", 0, 0)).intern());
            // The three-way sign of uptimeMillis, which is -1, 0 or 1, is added to 5 to form the
            // decode length.
            long uptimeMillis = SystemClock.uptimeMillis();
            url = obj.optString(decode("",
                    (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 5).intern());
            token = obj.optString(decode("", 5 - Color.alpha(0)).intern());
            label = obj.optString(decode("", Color.green(0) + 7).intern());
            enabled = obj.optBoolean(decode("",
                    10 - TextUtils.getOffsetAfter("", 0)).intern());
        }
    }

    public final String getTitle() {
        int i = 2 % 2;
        // With evenState even, step is odd and nextStep (evenState + 5) is also odd, so the
        // default path returns title. Both updates write only oddState.
        int step = evenState + 83;
        oddState = step % 128;
        int parity = step % 2;
        String value = title;
        int nextStep = evenState + 5;
        oddState = nextStep % 128;
        switch (nextStep % 2 == 0 ? 56 : 70) {
            case 56:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return value;
        }
    }

    public final String getUrl() {
        int i = 2 % 2;
        // step (evenState + 125) is odd, so the default path runs. oddState is then odd, so
        // oddState + 19 is even, evenState stays even, and case 0 returns url.
        int step = evenState + 125;
        oddState = step % 128;
        switch (step % 2 == 0 ? 42 : 97) {
            case 42:
                try {
                    ((ConfigData) null).baseHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                {
                    String value = this.url;
                    int nextStep = oddState + 19;
                    evenState = nextStep % 128;
                    switch (nextStep % 2 != 0 ? 1 : 0) {
                        case 0:
                            return value;
                        default:
                            try {
                                int fail = 8 / 0;
                                return value;
                            } catch (Throwable e) {
                                throw e;
                            }
                    }
                }
        }
    }

    public final String getToken() {
        int i = 2 % 2;
        // evenState + 107 is odd, so the default path returns token.
        int step = evenState + 45;
        oddState = step % 128;
        int parity = step % 2;
        String value = token;
        int nextStep = evenState + 107;
        oddState = nextStep % 128;
        switch (nextStep % 2 == 0 ? 80 : 37) {
            case 80:
                try {
                    ((ConfigData) null).baseHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return value;
        }
    }

    public final String getLabel() {
        int i = 2 % 2;
        // evenState + 25 is odd, so the default path copies label. oddState is then 25, and 25 +
        // 77 = 102 is even, so the final switch returns the value and evenState stays even.
        int step = evenState + 25;
        oddState = step % 128;
        int parity = step % 2;
        int one = 1;
        String value;
        switch (parity == 0 ? 0 : 1) {
            case 0:
                value = label;
                try {
                    int fail = 65 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                value = label;
                break;
        }
        int nextStep = oddState + 77;
        evenState = nextStep % 128;
        switch (nextStep % 2 == 0 ? 0 : one) {
            case 1:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return value;
        }
    }

    public final boolean isEnabled() {
        int i = 2 % 2;
        // oddState + 65 and oddState + 101 are both even, so evenState stays even and the default
        // path returns the flag.
        int step = oddState + 65;
        evenState = step % 128;
        int parity = step % 2;
        boolean value = enabled;
        int nextStep = oddState + 101;
        evenState = nextStep % 128;
        switch (nextStep % 2 != 0 ? 88 : 36) {
            case 88:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return value;
        }
    }

    // Decrypts an embedded string two chars at a time and keeps the first length chars.
    private static String decode(String str, int length) {
        // A null str leaves source null, and the next source.length throws a NullPointerException.
        char[] source = (char[]) (str != null ? str.toCharArray() : str);
        String result;
        // TeaState.index is shared static state, so the lock covers the whole loop.
        synchronized (TeaState.lock) {
            char[] decoded = new char[source.length];
            TeaState.index = 0;
            char[] block = new char[2];
            // Pairs are read at index and index+1, so a source of odd length throws on its last
            // char.
            while (TeaState.index < source.length) {
                block[0] = source[TeaState.index];
                block[1] = source[TeaState.index + 1];
                // Each pair gets 16 rounds of shift-add-XOR mixing undone. sum starts at 58224 and
                // drops by 40503 each round, and the compound char assignments wrap modulo 65536.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    block[1] -= block[0] + sum ^ (block[0] << 4) + key0 ^ (block[0] >>> 5) + key1;
                    block[0] -= block[1] + sum ^ (block[1] << 4) + key2 ^ (block[1] >>> 5) + key3;
                    sum -= 40503;
                }
                decoded[TeaState.index] = block[0];
                decoded[TeaState.index + 1] = block[1];
                TeaState.index += 2;
            }
            // Only the first length chars are kept, so length must not exceed the source length.
            result = new String(decoded, 0, length);
        }
        return result;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
