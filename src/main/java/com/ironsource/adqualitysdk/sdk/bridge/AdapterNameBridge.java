/*
 * Adapter bridge on AdapterBase that reports a version string, resolves no classes, registers no
 * handlers and reports itself as supported. Each overridden method first advances the shared
 * static counters branchState and branchSeed, and the parity of the new value picks the path, so
 * results depend on which methods ran before. getSdkVersion builds its text with decodeChars,
 * which XORs a slice of a static table while holding a shared lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.HashMap;
import java.util.Map;

public final class AdapterNameBridge extends AdapterBase {
    // Control-flow counters that pick the branches below.
    private static int branchState = 0;
    private static int branchSeed = 1;
    /**
     * Multiplied by each character's position inside decodeChars, so one table value decodes to
     * different characters at different positions.
     */
    private static long xorKey = -8131907541057118367L;
    private static char[] encodedChars = {};
    
    public AdapterNameBridge(String publicKey) {
        super(publicKey);
    }
    
    @Override
    public final String getSdkVersion() {
        String version;
        int i = 2 % 2;
        // The parity of the new counter picks the decode arguments: with branchSeed at its initial
        // 1, branchState becomes 116, which is even, so the default branch runs.
        branchState = (branchSeed + 115) % 128;
        int parity = branchState % 2;
        int branch = 67;
        if (parity != 0) {
            branch = 47;
        }
        switch (branch) {
            case 47: {
                char key = (char) (20020 << (ViewConfiguration.getMaximumFlingVelocity() % 113));
                long uptimeMillis = SystemClock.uptimeMillis();
                int start = 0 % (uptimeMillis < 1 ? -1 : (uptimeMillis == 1 ? 0 : 1));
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(1);
                version = decodeChars(key, start, 27 >>> (packedPositionForGroup < 0 ? -1 : (packedPositionForGroup == 0 ? 0 : 1)));
                break;
            }
            default: {
                char key = (char) (6760 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                long uptimeMillis = SystemClock.uptimeMillis();
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                // Start is 1 minus the sign of the uptime, so a positive uptime reads from index
                // 0; length is 7 plus the sign of the packed group position.
                version = decodeChars(key, 1 - (uptimeMillis < 0 ? -1 : (uptimeMillis == 0 ? 0 : 1)), 7 + (packedPositionForGroup < 0 ? -1 : (packedPositionForGroup == 0 ? 0 : 1)));
                break;
            }
        }
        // Interning returns the pooled instance, so repeated calls with equal text share one
        // object.
        String intern = version.intern();
        
        return intern;
    }
    
    @Override
    final Class<?> resolveClass(String name) {
        int i = 2 % 2;
        branchState = (branchSeed + 69) % 128;
        switch (branchState % 2 != 0 ? 20 : 9) {
            case 9: {
                branchState = (branchSeed + 41) % 128;
                int parity = branchState % 2;
                return null;
            }
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }
    
    @Override
    final Map<String, Handler> createHandlers() {
        int i = 2 % 2;
        Map<String, Handler> functions = new HashMap<>();
        branchSeed = (branchState + 53) % 128;
        switch (branchSeed % 2 == 0 ? 0 : 1) {
            case 1:
                // No handlers are added, so callers get an empty map on this path.
                return functions;
            default:
                try {
                    int fault = 65 / 0;
                    return functions;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }
    
    @Override
    public final boolean isEnabled() {
        boolean enabled;
        int i = 2 % 2;
        branchState = (branchSeed + 67) % 128;
        // Enabled only when the new branchState is even: branchSeed 1 gives 68 and true, while
        // branchSeed 2 gives 69 and false.
        if (!(branchState % 2 != 0)) {
            enabled = true;
        } else {
            enabled = false;
        }
        while(!enabled) {
            return false;
        }
        return true;
    }
    
    @Override
    public final boolean isSupported() {
        int i = 2 % 2;
        branchState = (branchSeed + 107) % 128;
        int parity = branchState % 2;
        // Chains both counters so branchSeed ends at (old branchSeed + 118) mod 128; for example 1
        // becomes 108 and then 119. The result is true whatever they hold.
        branchSeed = (branchState + 11) % 128;
        int nextParity = branchSeed % 2;
        return true;
    }
    
    // Decodes a string from the encoded character table with a position-dependent XOR.
    private static String decodeChars(char key, int start, int length) {
        String result;
        // The loop index lives in the shared XorState, so the lock stops concurrent decodes from
        // advancing each other's index.
        synchronized (XorState.lock) {
            char[] chars = new char[length];
            XorState.index = 0;
            while (XorState.index < length) {
                // Multiplication binds before XOR, so each output is table[start + i] XOR (i *
                // xorKey) XOR key, cut to its low 16 bits by the char cast.
                chars[XorState.index] = (char) (int) (encodedChars[XorState.index + start] ^ XorState.index * xorKey ^ key);
                XorState.index += 1;
            }
            result = new String(chars);
        }
        return result;
    }
}
