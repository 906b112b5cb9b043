/*
 * Describes one third-party ad SDK for the probe machinery: the class to look for, a checker built
 * from the key, and key and name from a position-dependent XOR decoder.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.SystemClock;
import android.widget.ExpandableListView;

import com.moloco.sdk.publisher.Moloco;

public final class MolocoProbe extends SdkProbe {

    @Override
    public final String getKey() {
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        // The sign comparison maps the packed group position to -1, 0 or 1, so the argument is
        // 35896, 35897 or 35898.
        return dx("", 35897 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)).intern();
    }

    @Override
    public final String getName() {
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        return dx("", (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 51228).intern();
    }

    @Override
    public final Class getTargetClass() {
        return Moloco.class;
    }

    @Override
    public final AdapterBase createChecker() {
        return new MolocoBridge(getKey());
    }

    private static long $key = 6126857728165377889L;

    // Decodes an obfuscated string literal with a position-dependent XOR.
    private static String dx(String str, int number2) {
        char[] chars = str != null ? str.toCharArray() : null;
        synchronized (XorCipherState.lock) {
            XorCipherState.key = number2;
            char[] cArr = new char[chars.length];
            XorCipherState.index = 0;
            while (XorCipherState.index < chars.length) {
                // Multiplication binds before XOR, so char i is XORed with i × key and then the
                // static key, keeping the low 16 bits; char 0 gets only the static key.
                cArr[XorCipherState.index] = (char) (chars[XorCipherState.index] ^ XorCipherState.index * XorCipherState.key ^ $key);
                XorCipherState.index++;
            }
            return new String(cArr);
        }
    }
}
