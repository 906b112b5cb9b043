/*
 * Supplies one probe's details: a display name, the AdSettings class as its target, a key string,
 * and a CodeHandler built from that key. Both strings come from decodeXor, which combines an
 * encoded text with an int multiplier. The static cursor and nextCursor are rewritten on each
 * call. In getName the parity of nextCursor picks the multiplier, and createChecker and getKey
 * change nextCursor, so the name can depend on which methods ran before.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.facebook.ads.AdSettings;

public final class AdSettingsProvider extends SdkProbe {
    // Counters that only drive the opaque branches below.
    private static int cursor = 0;
    private static int nextCursor = 1;
    /**
     * Applied to every char in decodeXor along with the per-index term; only its low 16 bits
     * survive the final char cast.
     */
    private static long key = -3462051208747850941L;

    @Override
    public final String getName() {
        int ignored = 2 % 2;
        int step = nextCursor + 7;
        cursor = step % 128;
        // With nextCursor at its initial 1, step is 8, which is even, so branch is 1 and the 6372
        // form is used; an odd step selects the 31755 form.
        int branch = step % 2 != 0 ? 0 : 1;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int multiplier;
        switch (branch) {
            case 1:
                // The sign of the zoom controls timeout (-1, 0 or 1) is added to or subtracted
                // from the base, so a positive timeout gives 6373 or 31754.
                multiplier = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 6372;
                break;
            default:
                multiplier = 31755 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                break;
        }
        // Interning makes equal decoded names share one String instance.
        return decodeXor("",
                multiplier).intern();
    }

    @Override
    public final Class getTargetClass() {
        int ignored = 2 % 2;
        int step = nextCursor + 65;
        cursor = step % 128;
        int parity = step % 2;
        int step2 = nextCursor + 103;
        cursor = step2 % 128;
        int parity2 = step2 % 2;
        return AdSettings.class;
    }

    @Override
    public final AdapterBase createChecker() {
        int ignored = 2 % 2;
        // getKey runs here, so creating a checker decodes the key again and moves both counters.
        CodeHandler codeHandler = new CodeHandler(getKey());
        int step = cursor + 9;
        nextCursor = step % 128;
        int parity = step % 2;
        return codeHandler;
    }

    @Override
    public final String getKey() {
        int ignored = 2 % 2;
        int step = cursor + 117;
        nextCursor = step % 128;
        int parity = step % 2;
        // The key code that KeyEvent.keyCodeFromString returns is subtracted from 23369 to form
        // the multiplier.
        String result = decodeXor("", 23369 - KeyEvent.keyCodeFromString(""))
                .intern();
        int step2 = nextCursor + 23;
        cursor = step2 % 128;
        int parity2 = step2 % 2;
        return result;
    }

    // Xors each char with its index times the multiplier and with the class key.
    private static String decodeXor(String encoded, int multiplier) {
        // A null input leaves chars null, so reading chars.length below throws
        // NullPointerException.
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String result;
        // Index and multiplier live in static XorState2 fields, so the lock keeps concurrent
        // decodes from overwriting each other's loop state.
        synchronized (XorState2.decodeXorLock) {
            XorState2.key = multiplier;
            char[] output = new char[chars.length];
            XorState2.index = 0;
            while (XorState2.index < chars.length) {
                // With index 2 and multiplier 3, the char is xored with 6 and then with key, and
                // the result is cut to 16 bits.
                output[XorState2.index] = (char) (int) (chars[XorState2.index] ^ XorState2.index * XorState2.key ^ key);
                XorState2.index++;
            }
            result = new String(output);
        }
        return result;
    }
}
