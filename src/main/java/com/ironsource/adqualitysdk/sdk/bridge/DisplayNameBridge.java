/*
 * Adapter bridge on AdapterBase whose version text comes from decodeBlocks, a 16-round Feistel
 * decoder that turns int pairs back into characters using a per-call copy of a static key
 * schedule. resolveClass and isEnabled only advance the shared counters before returning null and
 * true. createHandlers returns an empty map when the new branchSeed is odd. All decoding state
 * lives in CipherTables and is used only under its lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

public final class DisplayNameBridge extends AdapterBase {
    // Control-flow counters that pick the branches below.
    private static int branchState = 0;
    private static int branchSeed = 1;
    /**
     * Round keys for decodeBlocks; the rounds read indices 0 to 15 and the final whitening reads
     * 16 and 17, so it needs at least 18 entries.
     */
    private static int[] keySchedule = {};
    
    public DisplayNameBridge(String publicKey) {
        super(publicKey);
    }
    
    @Override
    public final String getSdkVersion() {
        String version;
        int i = 2 % 2;
        branchSeed = (branchState + 5) % 128;
        // Parity of the new branchSeed picks the output length; from the initial branchState 0 the
        // seed becomes 5, which is odd, so case 66 runs.
        switch (branchSeed % 2 == 0 ? 88 : 66) {
            case 66:
                version = decodeBlocks(new int[]{}, 7 - KeyEvent.getDeadChar(0, 0));
                break;
            default:
                version = decodeBlocks(new int[]{}, KeyEvent.getDeadChar(0, 1) + 70);
                break;
        }
        return version.intern();
    }
    
    @Override
    final Class<?> resolveClass(String name) {
        int i = 2 % 2;
        branchSeed = (branchState + 47) % 128;
        int parity = branchSeed % 2;
        branchSeed = (branchState + 75) % 128;
        int nextParity = branchSeed % 2;
        // The name is never read, so no class resolves through this adapter.
        return null;
    }
    
    @Override
    final Map<String, Handler> createHandlers() {
        int i = 2 % 2;
        Map<String, Handler> functions = new HashMap<>();
        branchSeed = (branchState + 93) % 128;
        switch (branchSeed % 2 == 0 ? 0 : 1) {
            case 1:
                // Nothing is registered, so the map is empty.
                return functions;
            default:
                try {
                    int fault = 87 / 0;
                    return functions;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }
    
    @Override
    public final boolean isEnabled() {
        int i = 2 % 2;
        branchSeed = (branchState + 99) % 128;
        int parity = branchSeed % 2;
        branchState = (branchSeed + 33) % 128;
        int nextParity = branchState % 2;
        return true;
    }
    
    // Decodes pairs of ints as 64-bit blocks through a 16-round Feistel network.
    private static String decodeBlocks(int[] blocks, int length) {
        String result;
        synchronized (CipherTables.lock) {
            char[] block = new char[4];
            char[] output = new char[(blocks.length << 1)];
            // Cloning gives each call its own key array, so any in-place change reorderKeys makes
            // stays inside this call.
            int[] keys = (int[]) keySchedule.clone();
            CipherTables.index = 0;
            // Each step reads blocks[index] and blocks[index + 1], so the block array must have an
            // even length.
            while (CipherTables.index < blocks.length) {
                block[0] = (char) (blocks[CipherTables.index] >> 16);
                block[1] = (char) blocks[CipherTables.index];
                block[2] = (char) (blocks[CipherTables.index + 1] >> 16);
                block[3] = (char) blocks[CipherTables.index + 1];
                // Chars are unsigned, so shifting the high half left by 16 and adding the low half
                // rebuilds the original 32-bit value exactly.
                CipherTables.left = (block[0] << 16) + block[1];
                CipherTables.right = (block[2] << 16) + block[3];
                CipherTables.reorderKeys(keys);
                // Each round XORs a key into the left half, mixes the round function of that half
                // into the right half, then swaps the halves.
                for (int round = 0; round < 16; round++) {
                    CipherTables.left ^= keys[round];
                    CipherTables.right = CipherTables.roundFunction(CipherTables.left) ^ CipherTables.right;
                    int swap = CipherTables.left;
                    CipherTables.left = CipherTables.right;
                    CipherTables.right = swap;
                }
                // Undoes the swap from the last round; the right half then takes key 16 and the
                // left half takes key 17.
                int held = CipherTables.left;
                CipherTables.left = CipherTables.right;
                CipherTables.right = held;
                CipherTables.right = held ^ keys[16];
                CipherTables.left = CipherTables.left ^ keys[17];
                int finalLeft = CipherTables.left;
                int finalRight = CipherTables.right;
                block[0] = (char) (CipherTables.left >>> 16);
                block[1] = (char) CipherTables.left;
                block[2] = (char) (CipherTables.right >>> 16);
                block[3] = (char) CipherTables.right;
                CipherTables.reorderKeys(keys);
                // Index counts ints, so shifting it left once gives the char position: the block
                // at index 2 fills output[4] to output[7].
                output[(CipherTables.index << 1)] = block[0];
                output[(CipherTables.index << 1) + 1] = block[1];
                output[(CipherTables.index << 1) + 2] = block[2];
                output[(CipherTables.index << 1) + 3] = block[3];
                CipherTables.index += 2;
            }
            // Length trims the decoded chars and must not exceed twice the block count.
            result = new String(output, 0, length);
        }
        return result;
    }
}
