/*
 * Bridge on AdapterBase that maps the Maio ads SDK for its caller: it reports the SDK's version,
 * resolves a fixed set of encoded class names to Maio classes, and exposes one named handler that
 * installs a MaioAdsListenerInterface. Names are produced at run time by decodeString, which
 * copies a slice of a static table and applies bit expansion, rotation, reversal and a shift under
 * a shared lock. The handler calls applyListener, which goes through setListener to
 * MaioAds.setMaioAdsListener. As in the other bridges, shared static counters pick each path by
 * parity.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.maio.sdk.android.AdFullscreenActivity;
import jp.maio.sdk.android.HtmlBasedAdActivity;
import jp.maio.sdk.android.MaioAds;
import jp.maio.sdk.android.MaioAdsInstance;
import jp.maio.sdk.android.MaioAdsListener;
import jp.maio.sdk.android.MaioAdsListenerInterface;

public final class MaioAdsBridge extends AdapterBase {
    // Control-flow counters that pick the branches below.
    private static int branchState = 0;
    private static int branchSeed = 1;
    private static char[] encodedChars = {};
    
    public MaioAdsBridge(String publicKey) {
        super(publicKey);
    }
    
    @Override
    public final String getSdkVersion() {
        String version;
        int i = 2 % 2;
        branchSeed = (branchState + 113) % 128;
        // Both switches here add an odd constant to the same unchanged branchState, so they share
        // a parity; from branchState 0 both give odd values (113 and 31), and the version is
        // returned.
        switch (branchSeed % 2 == 0 ? 1 : 0) {
            case 0:
            default:
                version = MaioAds.getSdkVersion();
                break;
            case 1:
                version = MaioAds.getSdkVersion();
                try {
                    int fault = 31 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        branchSeed = (branchState + 31) % 128;
        switch (branchSeed % 2 != 0 ? 0 : 1) {
            case 0:
                return version;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }
    
    @Override
    final Class<?> resolveClass(String name) {
        int i = 2 % 2;
        int match = 7;
        found: {
            // The hash narrows the choice to one case, and equals then checks the decoded name, so
            // a colliding hash with different text falls through to no match.
            switch (name.hashCode()) {
                case -1799290762:
                    if (name.equals(decodeString("", new int[]{}, true).intern())) {
                        match = 0;
                        break found;
                    }
                    break;
                case -1455130644:
                    if (name.equals(decodeString("", new int[]{}, true).intern())) {
                        match = 2;
                        break found;
                    }
                    break;
                case -1303622385:
                    if (name.equals(decodeString("", new int[]{}, true).intern())) {
                        // Leaves match at its initial 7, which maps to MaioAdsListenerInterface.
                        break found;
                    }
                    break;
                case -1069735125:
                    if (name.equals(decodeString("", new int[]{}, true).intern())) {
                        match = 5;
                        break found;
                    }
                    break;
                case -278703286:
                    if (name.equals(decodeString("", new int[]{}, true).intern())) {
                        match = 6;
                        break found;
                    }
                    break;
                case 357386522:
                    if (name.equals(decodeString("", new int[]{}, false).intern())) {
                        match = 3;
                        break found;
                    }
                    break;
                case 1819361677:
                    // A null bit string makes decodeString skip the bit-expansion step for this
                    // name.
                    if (name.equals(decodeString(null, new int[]{}, true).intern())) {
                        match = 1;
                        break found;
                    }
                    break;
                case 1914325723:
                    if (name.equals(decodeString("", new int[]{}, false).intern())) {
                        branchSeed = (branchState + 13) % 128;
                        int parity = branchSeed % 2;
                        match = 4;
                        break found;
                    }
                    break;
                default:
                    break;
            }
            // Reached only when no case breaks out of the labelled block, so an unknown name ends
            // with match -1 and a null result.
            match = -1;
        }
        // Two decoded names each share a result: matches 1 and 2 give AdFullscreenActivity, and
        // matches 3 and 4 give HtmlBasedAdActivity.
        switch (match) {
            case 0: {
                Class<MaioAds> maioAdsClass = MaioAds.class;
                branchSeed = (branchState + 43) % 128;
                int parity = branchSeed % 2;
                return maioAdsClass;
            }
            case 1:
            case 2: {
                Class<AdFullscreenActivity> activityClass = AdFullscreenActivity.class;
                branchState = (branchSeed + 47) % 128;
                if (branchState % 2 != 0) {
                    try {
                        int fault = 48 / 0;
                        return activityClass;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                return activityClass;
            }
            case 3:
            case 4:
                return HtmlBasedAdActivity.class;
            case 5:
                return MaioAdsInstance.class;
            case 6:
                return MaioAdsListener.class;
            case 7:
                return MaioAdsListenerInterface.class;
            default:
                return null;
        }
    }
    
    @Override
    final Map<String, Handler> createHandlers() {
        int i = 2 % 2;
        Map<String, Handler> functions = new HashMap<>();
        // Registers one handler under a decoded key; it expects its first argument to be a
        // MaioAdsListenerInterface and returns null once the listener is set.
        functions.put(decodeString("", new int[]{}, true).intern(), new Handler() {
            @Override
            public final Object handle(List<Object> list, CallContext callContext) {
                // An empty list makes get(0) throw, and an argument of the wrong type fails the
                // cast before any listener is set.
                MaioAdsBridge.applyListener((MaioAdsListenerInterface) list.get(0));
                return null;
            }
        });
        branchSeed = (branchState + 95) % 128;
        switch (branchSeed % 2 == 0 ? 10 : 92) {
            case 10:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return functions;
        }
    }
    
    /**
     * Package-private and static so the anonymous handler can reach it without an instance of the
     * bridge.
     */
    static void applyListener(MaioAdsListenerInterface listener) {
        int i = 2 % 2;
        branchState = (branchSeed + 23) % 128;
        int parity = branchState % 2;
        setListener(listener);
        branchSeed = (branchState + 33) % 128;
        switch (branchSeed % 2 == 0 ? 0 : 1) {
            case 1:
                return;
            default:
                try {
                    ((MaioAdsBridge) null).hashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }
    
    private static void setListener(MaioAdsListenerInterface listener) {
        int i = 2 % 2;
        branchSeed = (branchState + 113) % 128;
        int branch = branchSeed % 2 == 0 ? 76 : 82;
        // The listener is passed to MaioAds before the branch is checked, so it is set on either
        // path.
        MaioAds.setMaioAdsListener(listener);
        switch (branch) {
            case 76:
                try {
                    int fault = 63 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                break;
        }
    }
    
    // Decodes a slice of the encoded character table; params are offset, length, shift and rotation.
    private static String decodeString(String bits, int[] params, boolean reverse) {
        try {
            // Bit bytes drive the optional expansion step; when present they need at least as many
            // bytes as the decoded length.
            byte[] bitBytes = bits != null ? bits.getBytes("") : null;
            String result;
            synchronized (BitState.lock) {
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] table = encodedChars;
                char[] chars = new char[length];
                // The slice from offset to offset + length must lie inside the table, or the copy
                // throws.
                System.arraycopy(table, offset, chars, 0, length);
                if (bitBytes != null) {
                    char[] expanded = new char[length];
                    BitState.index = 0;
                    char previous = '\0';
                    // Each output is twice the table char, plus 1 when its bit byte is 1, minus
                    // the previous output: chars [3, 5] with bits [1, 0] give 7, then 10 - 7 = 3.
                    while (BitState.index < length) {
                        if (bitBytes[BitState.index] == 1) {
                            expanded[BitState.index] = (char) ((chars[BitState.index] << 1) + 1 - previous);
                        } else {
                            expanded[BitState.index] = (char) ((chars[BitState.index] << 1) - previous);
                        }
                        previous = expanded[BitState.index];
                        BitState.index += 1;
                    }
                    chars = expanded;
                }
                // Rotates left by rotation places, so abcde with rotation 2 becomes cdeab;
                // rotation must not exceed length, or the tail is negative and the copy throws.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int tail = length - rotation;
                    System.arraycopy(copy, 0, chars, tail, rotation);
                    System.arraycopy(copy, rotation, chars, 0, tail);
                }
                // Reversal runs after rotation, and the two steps do not commute, so their order
                // fixes the result.
                if (reverse) {
                    char[] reversed = new char[length];
                    BitState.index = 0;
                    while (BitState.index < length) {
                        reversed[BitState.index] = chars[length - BitState.index - 1];
                        BitState.index += 1;
                    }
                    chars = reversed;
                }
                // params[2] is the same value as shift, so each char drops by that amount,
                // wrapping within 16 bits.
                if (shift > 0) {
                    BitState.index = 0;
                    while (BitState.index < length) {
                        chars[BitState.index] = (char) (chars[BitState.index] - params[2]);
                        BitState.index += 1;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }
    
    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates; the
        // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
