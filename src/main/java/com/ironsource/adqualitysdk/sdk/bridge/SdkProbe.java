/*
 * Base for the per-SDK probes: subclasses supply key, name, class to look for and checker.
 * resolveInfo turns the key into a load request, adding the config value for the key when the
 * config is enabled and returning null when that value is missing.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;

public abstract class SdkProbe {

    public abstract String getName();

    public abstract AdapterBase createChecker();

    public abstract Class getTargetClass();

    public abstract String getKey();

    public final LoadRequest.KeyedRequest resolveInfo() {
        if (ExecutorProvider.getInstance().getConfig().isEnabled()) {
            String value = ExecutorProvider.getInstance().getConfig().getValue(getKey());
            // TextUtils.isEmpty is true for both null and empty values, so either one ends the
            // lookup with null.
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            return new LoadRequest.TokenedRequest(
                    dx("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 11).intern() + getKey(),
                    dx("", TextUtils.lastIndexOf("", '0', 0, 0) + 4).intern(),
                    value
            );
        } else {
            return new LoadRequest.KeyedRequest(
                    dx("", 11 - Color.green(0)).intern() + getKey(),
                    dx("", 3 - Color.green(0)).intern()
            );
        }
    }

    private static char KEY_0 = '\ud6fa';
    private static char KEY_1 = '\u9cc3';
    private static char KEY_2 = '\ua3e2';
    private static char KEY_3 = '\u0ecb';

    // Decodes an obfuscated string literal with a 16-bit TEA-style block cipher.
    private static String dx(String str, int length) {
        char[] chars = str != null ? str.toCharArray() : null;
        synchronized (BlockCipherState.lock) {
            char[] cArr = new char[chars.length];
            BlockCipherState.index = 0;
            char[] cArr2 = new char[2];
            // Input is read two chars at a time, so its length must be even; each pair gets 16
            // rounds with sum starting at 58224 and falling by 40503 per round, e.g. 17721 then
            // -22782, and every char subtraction wraps to 16 bits.
            while (BlockCipherState.index < chars.length) {
                cArr2[0] = chars[BlockCipherState.index];
                cArr2[1] = chars[BlockCipherState.index + 1];
                int sum = 58224;
                for (int i4 = 0; i4 < 16; i4++) {
                    cArr2[1] -= cArr2[0] + sum ^ (cArr2[0] << 4) + KEY_2 ^ (cArr2[0] >>> 5) + KEY_3;
                    cArr2[0] -= cArr2[1] + sum ^ (cArr2[1] << 4) + KEY_0 ^ (cArr2[1] >>> 5) + KEY_1;
                    sum -= 40503;
                }
                cArr[BlockCipherState.index] = cArr2[0];
                cArr[BlockCipherState.index + 1] = cArr2[1];
                BlockCipherState.index += 2;
            }
            // Only the first length decoded chars are returned.
            return new String(cArr, 0, length);
        }
    }
}
