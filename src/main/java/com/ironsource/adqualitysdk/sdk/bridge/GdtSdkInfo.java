/*
 * Describes one third-party ad SDK to the probe framework. getTargetClass hands back the imported
 * GDTAdSdk class, and getName and getKey return strings rebuilt at run time by decryptString.
 * createChecker builds a GdtEventBridge from the getKey string. Every public method also advances
 * the two static counters stateA and stateB3 modulo 128 and branches on their parity, so these
 * counters are shared by all calls on the class.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.qq.e.comm.managers.GDTAdSdk;

public final class GdtSdkInfo extends SdkProbe {
    private static int stateA;
    private static int stateB3;
    private static long keyLong;

    @Override
    public String getName() {
        // The parity of stateB3 + 21 picks one of two key expressions, both built from
        // ViewConfiguration.getMinimumFlingVelocity().
        int i = stateB3 + 21;
        stateA = i % 128;
        String s;
        if (i % 2 == 0) {
            s = decryptString("", 61603 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
        } else {
            s = decryptString("", ViewConfiguration.getMinimumFlingVelocity() * 114 * 61603);
        }
        // intern() returns the pooled canonical instance, so repeated calls yield the same String
        // object.
        String intern = s.intern();
        int i2 = stateA + 3;
        stateB3 = i2 % 128;
        if (i2 % 2 != 0) {
            return intern;
        }
        try {
            int i3 = 78 / 0;
            return intern;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public Class getTargetClass() {
        int i = stateA + 41;
        stateB3 = i % 128;
        int i2 = i % 2;
        Class<GDTAdSdk> cls = GDTAdSdk.class;
        int i3 = stateB3 + 31;
        stateA = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
        return cls;
    }

    @Override
    public AdapterBase createChecker() {
        // The bridge is constructed with the same string getKey returns, so probe and checker
        // agree on the key.
        GdtEventBridge gdtEventBridge = new GdtEventBridge(getKey());
        int i = stateB3 + 85;
        stateA = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return gdtEventBridge;
    }

    @Override
    public String getKey() {
        int i = stateB3 + 63;
        stateA = i % 128;
        int i2 = i % 2;
        // normalizeMetaState(0) contributes nothing here, so the key handed to decryptString is
        // 57991.
        String intern = decryptString("", KeyEvent.normalizeMetaState(0) + 57991).intern();
        int i3 = stateA + 25;
        stateB3 = i3 % 128;
        int i4 = i3 % 2;
        return intern;
    }

    // XORs each char with its index times the key and with the fixed long key.
    private static String decryptString(String str, int i) {
        char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
        char[] cArr;
        // The loop index and key live in the shared XorState2 statics, so the whole pass runs
        // under XorState2.lock to stop concurrent decodes from overwriting each other's index
        // mid-loop.
        synchronized (XorState2.lock) {
            XorState2.key = i;
            cArr = new char[charArray.length];
            for (XorState2.index = 0; XorState2.index < charArray.length; XorState2.index++) {
                // For index 0 the index*key term is 0, so the first char is XORed only with
                // keyLong; the char cast keeps just the low 16 bits of the result.
                cArr[XorState2.index] = (char) (int) (((charArray[XorState2.index]) ^ (XorState2.index * XorState2.key)) ^ keyLong);
            }
        }
        return new String(cArr);
    }

    static {
        stateA = 0;
        stateB3 = 1;
        // keyLong is the fixed XOR mask for every char; because of the char cast only its low 16
        // bits affect the output.
        keyLong = 5055998094937703637L;
    }
}
