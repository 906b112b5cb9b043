/*
 * Describes one third-party ad SDK for the probe machinery: a key, a name, the placement type
 * class to look for, and a checker built from the key. Both strings come from the private decoder.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.hyprmx.android.sdk.placement.PlacementType;

public final class HyprMxPlacementProbe extends SdkProbe {

    @Override
    public final String getKey() {
        return dx("",
                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1).intern();
    }

    @Override
    public final String getName() {
        return dx("",
                1 - ExpandableListView.getPackedPositionGroup(0L)).intern();
    }

    @Override
    public final Class getTargetClass() {
        return PlacementType.class;
    }

    @Override
    public final AdapterBase createChecker() {
        return new ClassPresenceScan(getKey());
    }

    private static long $key = -4174718550658798707L;

    // Decodes an obfuscated string literal.
    private static String dx(String str, int number2) {
        char[] chars = str != null ? str.toCharArray() : null;
        synchronized (CipherState.lock) {
            char[] charArray2 = CipherState.transform($key, chars, number2);
            // The four header chars are never rewritten and are left out of the result; a char at
            // position p is XORed with header char p % 4 and the low 16 bits of (p - 4) × key, so
            // p 6 uses header char 2 and 2 × key.
            CipherState.position = 4;
            while (CipherState.position < charArray2.length) {
                CipherState.offset = CipherState.position - 4;
                charArray2[CipherState.position] = (char) (charArray2[CipherState.position] ^ charArray2[CipherState.position % 4] ^ CipherState.offset * $key);
                CipherState.position++;
            }
            return new String(charArray2, 4, charArray2.length - 4);
        }
    }
}
