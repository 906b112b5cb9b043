/*
 * Describes the Yandex mobile ads SDK to the probe framework. getTargetClass returns the imported
 * MobileAds class, and getName and getKey rebuild strings with a TEA-style pair decoder keyed by
 * four static chars. createChecker wraps the getKey string in a YandexAdapter. The public methods
 * advance the static counters stateA5 and stateB6 modulo 128 and pick branches by parity. The
 * decoder shares TeaState and its lock with the other pair decoders, so decodes across those
 * classes run one at a time.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.PointF;
import android.text.TextUtils;

import com.yandex.mobile.ads.common.MobileAds;

public final class YandexSdkInfo extends SdkProbe {
    private static int stateA5;
    private static int stateB6;
    private static char charKeyA;
    private static char charKeyB;
    private static char charKeyC;
    private static char charKeyD;

    @Override
    public String getName() {
        int i = stateA5 + 103;
        stateB6 = i % 128;
        int i2 = i % 2;
        // PointF.length(0, 0) is 0, so the sign comparison gives 0 and the requested length is 38.
        float length = PointF.length(0.0f, 0.0f);
        String intern = decode("", (length > 0.0f ? 1 : (length == 0.0f ? 0 : -1)) + 38).intern();
        int i3 = stateA5 + 51;
        stateB6 = i3 % 128;
        if (i3 % 2 != 0) {
            return intern;
        }
        throw null;
    }

    @Override
    public Class getTargetClass() {
        int i = stateA5 + 5;
        stateB6 = i % 128;
        int i2 = i % 2;
        Class<MobileAds> cls = MobileAds.class;
        int i3 = stateA5 + 15;
        stateB6 = i3 % 128;
        int i4 = i3 % 2;
        return cls;
    }

    @Override
    public AdapterBase createChecker() {
        // The adapter receives the same string getKey returns.
        YandexAdapter yandexAdapter = new YandexAdapter(getKey());
        int i = stateB6 + 37;
        stateA5 = i % 128;
        if (i % 2 == 0) {
            return yandexAdapter;
        }
        try {
            int i2 = 82 / 0;
            return yandexAdapter;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public String getKey() {
        int i = stateB6 + 49;
        stateA5 = i % 128;
        if (!(i % 2 != 0)) {
            // getOffsetBefore with offset 0 returns 0, so this branch asks decode for 6 chars.
            return decode("", 6 - TextUtils.getOffsetBefore("", 0)).intern();
        }
        return decode("", 76 % TextUtils.getOffsetBefore("", 1)).intern();
    }

    // TEA-style block decryption over char pairs, truncated to the given length.
    private static String decode(String encoded, int len) {
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        char[] result;
        synchronized (TeaState.lock) {
            result = new char[chars.length];
            TeaState.index = 0;
            char[] data = new char[2];
            // Chars are decoded in pairs; index + 1 is read unconditionally, so the input must
            // have even length.
            while (TeaState.index < chars.length) {
                data[0] = chars[TeaState.index];
                data[1] = chars[TeaState.index + 1];
                // The round schedule is the same as the Unity pair decoder's, 16 rounds with sum
                // starting at 58224 and falling by 40503; only the key chars differ.
                int sum = 58224;
                for (int i3 = 0; i3 < 16; i3++) {
                    data[1] = (char) (data[1] - ((((data[0] << 4) + charKeyA) ^ (data[0] + sum)) ^ ((data[0] >>> 5) + charKeyC)));
                    data[0] = (char) (data[0] - ((((data[1] << 4) + charKeyD) ^ (data[1] + sum)) ^ ((data[1] >>> 5) + charKeyB)));
                    sum -= 40503;
                }
                result[TeaState.index] = data[0];
                result[TeaState.index + 1] = data[1];
                TeaState.index += 2;
            }
        }
        // Only the first len decoded chars are returned, so len must not exceed the input length.
        return new String(result, 0, len);
    }

    static {
        stateA5 = 0;
        stateB6 = 1;
        // These four chars are the round keys; changing any of them changes every string this
        // class decodes.
        charKeyA = (char) 50459;
        charKeyB = (char) 40605;
        charKeyC = (char) 32893;
        charKeyD = (char) 16510;
    }
}
