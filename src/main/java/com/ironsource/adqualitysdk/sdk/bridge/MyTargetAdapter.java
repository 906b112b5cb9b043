/*
 * Supplies the probe details for the MyTarget SDK: its name, its key, the MyTargetManager class,
 * and a MyTargetClassResolver built from the key. The name and key are cut from one static
 * character table by a position-dependent XOR. Each call reads a slice chosen by an offset and
 * count that come from system values. Static branchIndex and branchSeed counters, shared by every
 * instance, are advanced on each call and pick the branch by parity.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.my.target.common.MyTargetManager;

public final class MyTargetAdapter extends SdkProbe {
    private static int branchIndex = 0;
    private static int branchSeed = 1;
    private static char[] table = {};

    /**
     * Each character is XORed with its index times this key, truncated to 16 bits, so each
     * position in a slice gets its own mask.
     */
    private static long xorKey = 4068735238103108876L;

    // XOR decoding of a slice of the lookup table.
    private static String decode(char seed, int offset, int count) {
        String result;
        // The static XorState.n loop counter is shared, so the lock keeps concurrent decodes from
        // advancing each other's index.
        synchronized (XorState.lock) {
            char[] output = new char[count];
            for (XorState.n = 0; XorState.n < count; XorState.n++) {
                // Index 0 adds no key term, so output[0] is table[offset] ^ seed. The slice from
                // offset to offset + count − 1 must lie inside the table.
                output[XorState.n] = (char) (table[XorState.n + offset] ^ (((long) XorState.n) * xorKey) ^ ((long) seed));
            }
            result = new String(output);
        }
        return result;
    }

    @Override
    public final String getName() {
        int i = 2 % 2;
        int next = branchIndex + 99;
        branchSeed = next % 128;
        // Starting from branchIndex 0, the sum is 99, which is odd, so branch 92 runs.
        int branch = next % 2 == 0 ? 64 : 92;
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        char seed;
        int offset;
        int count;
        switch (branch) {
            case 92:
                // A positive timeout has sign 1, giving seed 0; a zero timeout gives (char) −1,
                // which is 0xFFFF.
                seed = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1);
                offset = TextUtils.getOffsetAfter("", 0);
                count = 36 - TextUtils.getTrimmedLength("");
                break;
            default:
                seed = (char) (-1 >> (globalActionKeyTimeout < 1L ? -1 : globalActionKeyTimeout == 1L ? 0 : 1));
                offset = TextUtils.getOffsetAfter("", 0);
                count = 87 / TextUtils.getTrimmedLength("");
                break;
        }
        return decode(seed, offset, count).intern();
    }

    @Override
    public final Class getTargetClass() {
        int i = 2 % 2;
        int next = branchSeed + 71;
        branchIndex = next % 128;
        // Only an even sum returns the class; starting from branchSeed 1, the sum is 72.
        switch (next % 2 != 0 ? 1 : 0) {
            case 1: {
                Class<MyTargetManager> targetClass = MyTargetManager.class;
                try {
                    ((MyTargetAdapter) null).superHashCode();
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            }
            default:
                return MyTargetManager.class;
        }
    }

    @Override
    public final AdapterBase createChecker() {
        int i = 2 % 2;
        // getKey advances branchSeed first, and the assignment two lines down replaces it.
        MyTargetClassResolver resolver = new MyTargetClassResolver(getKey());
        int next = branchIndex + 51;
        branchSeed = next % 128;
        switch (next % 2 == 0 ? 53 : 39) {
            case 53:
                try {
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
            default:
                return resolver;
        }
    }

    @Override
    public final String getKey() {
        int i = 2 % 2;
        int next = branchIndex + 59;
        branchSeed = next % 128;
        String key;
        switch (next % 2 == 0 ? 1 : 0) {
            case 0: {
                char seed = (char) (TextUtils.indexOf("", '0') + 1);
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                // Thread CPU time is never below −1, so the count is 8. With a positive timeout,
                // the offset is 36, so this reads table[36..43].
                key = decode(seed, 37 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                        9 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                break;
            }
            default: {
                char seed = (char) (1 >> TextUtils.indexOf("", '5'));
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                // With a positive timeout and non-negative thread time, the offset is 55 >>> 1 =
                // 27 and the count is 106 / 1 = 106.
                key = decode(seed, 55 >>> (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                        106 / (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                break;
            }
        }
        return key.intern();
    }

    /**
     * Returns Object's identity-based hash code through super, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
