/*
 * Describes one third-party ad SDK for the probe machinery, with its ad manager class as the class
 * to look for and a checker built from its key; key and name come from the private decoder.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.KeyEvent;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;

public final class InneractiveProbe extends SdkProbe {

    @Override
    public final String getKey() {
        return dx("", -TextUtils.indexOf("", '0')).intern();
    }

    @Override
    public final String getName() {
        return dx("", (KeyEvent.getMaxKeyCode() >> 16) + 1).intern();
    }

    @Override
    public final Class getTargetClass() {
        return InneractiveAdManager.class;
    }

    @Override
    public final AdapterBase createChecker() {
        return new ClassPresenceCheck(getKey());
    }

    private static long lhs = 8256350376084531591L;

    // Decodes an obfuscated string literal.
    private static String dx(String str, int number) {
        char[] chars = str != null ? str.toCharArray() : null;
        // The loop position and offset are static fields of CipherState, which other probes also
        // use, so they are read and written only while holding its lock.
        synchronized (CipherState.lock) {
            char[] charArray2 = CipherState.transform(lhs, chars, number);
            CipherState.position = 4;
            while (CipherState.position < charArray2.length) {
                CipherState.offset = CipherState.position - 4;
                charArray2[CipherState.position] = (char) (charArray2[CipherState.position] ^ charArray2[CipherState.position % 4] ^ CipherState.offset * lhs);
                CipherState.position++;
            }
            return new String(charArray2, 4, charArray2.length - 4);
        }
    }
}
