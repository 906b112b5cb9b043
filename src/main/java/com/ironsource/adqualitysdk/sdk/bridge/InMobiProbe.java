/*
 * Describes one third-party ad SDK for the probe machinery, with its main SDK class as the class
 * to look for and a checker built from its key; key and name come from a keystream decoder whose
 * shared counters sit in MixCipherState under its lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ExpandableListView;

import com.inmobi.sdk.InMobiSdk;

public final class InMobiProbe extends SdkProbe {

    @Override
    public final String getKey() {
        return dx((char) (24734 - TextUtils.indexOf("", '0', 0)), "\0\0\0\0", "", "",
                android.os.Process.getThreadPriority(0) + 20 >> 6).intern();
    }

    @Override
    public final String getName() {
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        // The nested comparison maps the packed position to -1, 0 or 1, so the seed is -1 minus
        // that sign, cast to a char.
        char seed = (char) (-1 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
        return dx(seed, "\0\0\0\0", "", "", KeyEvent.keyCodeFromString("")).intern();
    }

    @Override
    public final Class getTargetClass() {
        return InMobiSdk.class;
    }

    @Override
    public final AdapterBase createChecker() {
        return new ClassPresenceProbe(getKey());
    }

    private static long $key = 0L;
    private static int $intMask = 0;
    private static char $charMask = '\ue18c';

    // Decodes an obfuscated string literal with a multiply-with-carry keystream.
    private static String dx(char seed, String str, String str2, String str3, int number) {
        char[] chars = str3 != null ? str3.toCharArray() : null;
        char[] charArray2 = str2 != null ? str2.toCharArray() : null;
        char[] charArray3 = str != null ? str.toCharArray() : null;
        synchronized (MixCipherState.lock) {
            char[] charArray4 = charArray2.clone();
            char[] charArray5 = charArray3.clone();
            charArray4[0] = (char) (seed ^ charArray4[0]);
            charArray5[2] += (char) number;
            int length = chars.length;
            char[] charArray6 = new char[length];
            MixCipherState.index = 0;
            while (MixCipherState.index < length) {
                int i2 = (MixCipherState.index + 2) % 4;
                int i3 = (MixCipherState.index + 3) % 4;
                // The new state word is (state[index % 4] × 32718 + carry[i2]) mod 65535, while
                // the carry written to slot i3 uses the old state[i3]; index 5 gives i2 3 and i3
                // 0, reading state[1] and carry[3].
                MixCipherState.temp = (char) ((charArray4[MixCipherState.index % 4] * 32718 + charArray5[i2]) % 65535);
                charArray5[i3] = (char) ((charArray4[i3] * 32718 + charArray5[i2]) / 65535);
                charArray4[i3] = MixCipherState.temp;
                // The output is the newly written state word XORed with the input char and the
                // three static masks, cut to 16 bits.
                charArray6[MixCipherState.index] = (char) (charArray4[i3] ^ chars[MixCipherState.index] ^ $key ^ $intMask ^ $charMask);
                MixCipherState.index++;
            }
            return new String(charArray6);
        }
    }
}
