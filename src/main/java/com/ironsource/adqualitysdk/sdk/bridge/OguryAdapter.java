/*
 * Adapts Ogury interstitial and rewarded ads to the AdapterBase contract. createHandlers maps
 * decoded string keys to handlers that attach a caller-supplied listener to an ad. resolveClass
 * maps decoded class names to Ogury types, and getSdkVersion reports the library version or null.
 * Every name it compares or stores is rebuilt at call time by decryptBlocks or decodeShifted, each
 * under its own lock. Two static counters are rewritten by most methods, and their parity chooses
 * which branch runs.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ogury.ad.OguryInterstitialAd;
import com.ogury.ad.OguryInterstitialAdListener;
import com.ogury.ad.OguryReward;
import com.ogury.ad.OguryRewardedAd;
import com.ogury.ad.OguryRewardedAdListener;
import com.ogury.ad.interstitial.ui.InterstitialActivity;
import com.ogury.sdk.Ogury;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OguryAdapter
        extends AdapterBase
{
    // Counters that drive the obfuscated branches.
    private static int branchCounter;
    /**
     * Each write to either counter stores (other counter + constant) % 128, so starting from 0 and
     * 1 both stay within 0..127.
     */
    private static int branchToggle;
    // Keys and offset for the string decoders.
    private static char teaKey0;
    /**
     * teaKey0 and teaKey1 mix into the second char of each pair in decryptBlocks, and teaKey2 and
     * teaKey3 mix into the first.
     */
    private static char teaKey3;
    private static char teaKey1;
    private static char teaKey2;
    /**
     * decodeShifted subtracts this from every char after adding the per-call offset.
     */
    private static int charOffset;
    
    public OguryAdapter(String sdkName) {
        super(sdkName);
    }
    
    static {
    	// With branchToggle starting at 1, a first getSdkVersion call computes 1 + 7 = 8, an even
    	// sum, and takes the path that returns the version.
    	OguryAdapter.branchCounter = 0;
    	OguryAdapter.branchToggle = 1;
    	OguryAdapter.teaKey0 = '\ubd48';
    	OguryAdapter.teaKey3 = '\ucfaa';
    	OguryAdapter.teaKey1 = '\uec69';
    	OguryAdapter.teaKey2 = '\u25c3';
    	OguryAdapter.charOffset = 72;
    }

    /**
     * The listener is attached before the branch is taken. An odd branchCounter + 17 returns
     * normally: branchCounter 0 gives 17, which is stored in branchToggle, and path is 1.
     */
    static void applyInterstitialListener(OguryInterstitialAd ad, OguryInterstitialAdListener listener) {
    	byte b2 = (byte)(2 % 2);
        int a = branchCounter + 17;
        branchToggle = a % 128;
        int path = a % 2 == 0 ? 0 : 1;
        setInterstitialListener(ad, listener);
        switch (path) {
            case 0:
                try {
                    ((OguryAdapter) null).superHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * Advances branchCounter from branchToggle before and after delegating to setRewardedListener,
     * which also updates both counters.
     */
    static void applyRewardedListener(OguryRewardedAd ad, OguryRewardedAdListener listener) {
    	byte b2 = (byte)(2 % 2);
        int a = branchToggle + 51;
        branchCounter = a % 128;
        int parity = a % 2;
        setRewardedListener(ad, listener);
        int b = branchToggle + 71;
        branchCounter = b % 128;
        int parity2 = b % 2;
    }

    /**
     * Switches on the name's hashCode, then confirms with equals against a decoded name, so a hash
     * collision alone never matches. A confirmed match sets a code in b and jumps past the b = -1
     * reset. An unmatched name falls through to -1 and returns null. Codes 0 and 1 both yield
     * InterstitialActivity.class.
     */
    @Override
    final Class resolveClass(String className) {
        int b = 2;
        byte b2 = (byte)(2 % 2);
        int hashCode = className.hashCode();
        // Because matched is 1, the nested switches below take their match branch exactly when
        // equals succeeds.
        int matched = 1;
        lookup: {
            switch (hashCode) {
                case -1704786309:
                    if (className.equals(decodeShifted(19 - ExpandableListView.getPackedPositionChild(0L), true, TextUtils.lastIndexOf("", '0', 0) + 179, "", 10 - View.resolveSize(0, 0)).intern())) {
                        int a = branchToggle + 59;
                        branchCounter = a % 128;
                        int parity = a % 2;
                        b = 1;
                        break lookup;
                    }
                    break;
                case -734879533:
                    if (className.equals(decryptBlocks("", (ViewConfiguration.getPressedStateDuration() >> 16) + 11).intern())) {
                        b = 7;
                        break lookup;
                    }
                    break;
                case 76142724:
                    if (className.equals(decodeShifted(5 - (ViewConfiguration.getEdgeSlop() >> 16), false, 177 - ImageFormat.getBitsPerPixel(0), "", 1 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern())) {
                        // This match leaves b at its initial 2, so the name resolves to
                        // Ogury.class.
                        break lookup;
                    }
                    break;
                case 82913255:
                    switch (!className.equals(decryptBlocks("", 27 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern()) ? 0 : matched) {
                        case 1:
                            b = 4;
                            break lookup;
                        default:
                            break;
                    }
                    break;
                case 186993737:
                    if (className.equals(decryptBlocks("", 23 - View.resolveSize(0, 0)).intern())) {
                        int a = branchCounter + 39;
                        branchToggle = a % 128;
                        int parity = a % 2;
                        b = 6;
                        break lookup;
                    }
                    break;
                case 1169123445:
                    if (className.equals(decodeShifted(14 - ExpandableListView.getPackedPositionChild(0L), false, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 172, "", (android.os.Process.myPid() >> 22) + 13).intern())) {
                        b = 5;
                        break lookup;
                    }
                    break;
                case 1789379091:
                    switch (!className.equals(decryptBlocks("", TextUtils.indexOf("", "") + 19).intern()) ? 0 : matched) {
                        case 0:
                            break;
                        default: {
                            int a = branchCounter + 121;
                            branchToggle = a % 128;
                            int parity = a % 2;
                            b = 3;
                            break lookup;
                        }
                    }
                    break;
                case 1866202823:
                    switch (!className.equals(decryptBlocks("", Gravity.getAbsoluteGravity(0, 0) + 49).intern()) ? 0 : matched) {
                        case 0:
                            break;
                        default:
                            b = 0;
                            break lookup;
                    }
                    break;
                default:
                    break;
            }
            // Reached only when no case confirmed a match, including a hash hit whose equals
            // failed.
            b = -1;
        }
        switch (b) {
            case 0:
            case 1:
                return InterstitialActivity.class;
            case 2:
                return Ogury.class;
            case 3:
                return OguryInterstitialAd.class;
            case 4:
                return OguryInterstitialAdListener.class;
            case 5:
                return OguryRewardedAd.class;
            case 6:
                return OguryRewardedAdListener.class;
            case 7:
                return OguryReward.class;
            default:
                return null;
        }
    }

    /**
     * Builds a new map with two entries on every call, with keys decoded and interned at call
     * time. Both handlers expect the ad at index 0 and its listener at index 1 of the argument
     * list. A shorter list or other types fail with an exception from get or the cast. The
     * handlers ignore callContext and return null.
     */
    @Override
    final Map<String, Handler> createHandlers() {
    	byte b2 = (byte)(2 % 2);
        final HashMap<String, Handler> hashMap = new HashMap<String, Handler>();
        OguryAdapter self = this;
        int gravityKey = Gravity.getAbsoluteGravity(0, 0) + 25;
        int gidKey = android.os.Process.getGidForName("") + 177;
        final long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        hashMap.put(decodeShifted(gravityKey, true, gidKey, "", 14 - ((zoomControlsTimeout < 0L) ? -1 : ((zoomControlsTimeout == 0L) ? 0 : 1))).intern(), new Handler() {
            @Override
            public final Object handle(final List<Object> list, final CallContext callContext) {
                OguryAdapter.applyInterstitialListener((OguryInterstitialAd)list.get(0), (OguryInterstitialAdListener)list.get(1));
                return null;
            }
        });
        final long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        hashMap.put(decryptBlocks("", 20 - ((packedPositionForChild < 0L) ? -1 : ((packedPositionForChild == 0L) ? 0 : 1))).intern(), new Handler() {
            @Override
            public final Object handle(final List<Object> list, final CallContext callContext) {
                OguryAdapter.applyRewardedListener((OguryRewardedAd)list.get(0), (OguryRewardedAdListener)list.get(1));
                return null;
            }
        });
        int b = branchCounter + 93;
        branchToggle = b % 128;
        int parity = b % 2;
        return hashMap;
    }
    
    /**
     * Any Throwable raised inside the try block is caught and reported as null, so callers must
     * accept a null version.
     */
    @Override
    public final String getSdkVersion() {
    	byte b = (byte)(2 % 2);
        int a = branchToggle + 7;
        branchCounter = a % 128;
        // For example, branchToggle 1 gives 8, which is even, so path is 63 and the version is
        // returned directly. branchToggle 2 gives 9 and path 75.
        int path = a % 2 != 0 ? 75 : 63;
        try {
            String sdkVersion;
            switch (path) {
                case 63:
                    sdkVersion = Ogury.getSdkVersion();
                    break;
                default: {
                    sdkVersion = Ogury.getSdkVersion();
                    int fault = 27 / 0;
                    break;
                }
            }
            return sdkVersion;
        }
        catch (Throwable b1) {
            return null;
        }
    }
    
    /**
     * Sets the listener directly on the ad. Both counter updates write branchToggle from
     * branchCounter, so the second write replaces the first.
     */
    private static void setInterstitialListener(final OguryInterstitialAd oguryInterstitialAd, final OguryInterstitialAdListener oguryInterstitialAdListener) {
    	byte b2 = (byte)(2 % 2);
        int a = branchCounter + 111;
        branchToggle = a % 128;
        int parity = a % 2;
        oguryInterstitialAd.setListener(oguryInterstitialAdListener);
        int b = branchCounter + 95;
        branchToggle = b % 128;
        int parity2 = b % 2;
    }
    
    /**
     * After the listener is set, the parity of branchToggle + 105 chooses i: odd gives 87, even
     * gives 16. For example, branchToggle 1 gives 106, which is even, so i is 16 and the method
     * returns normally.
     */
    private static void setRewardedListener(final OguryRewardedAd oguryRewardedAd, final OguryRewardedAdListener oguryRewardedAdListener) {
    	byte b = (byte)(2 % 2);
        int a = branchCounter + 35;
        branchToggle = a % 128;
        int parity = a % 2;
        oguryRewardedAd.setListener(oguryRewardedAdListener);
        int b2 = branchToggle + 105;
        branchCounter = b2 % 128;
        int i;
        if (b2 % 2 != 0) {
            i = 87;
        }
        else {
            i = 16;
        }
        switch (i) {
            case 87:
                try {
                    int fault = 95 / 0;
                    return;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                return;
        }
    }

    // Decodes a string encrypted with a 16-round TEA-style block cipher over char pairs.
    private static String decryptBlocks(String encoded, int length) {
        char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String result;
        // The loop index lives in shared static state, so the whole decode holds
        // TeaCipherState.LOCK. Without it, concurrent decodes would overwrite each other's index.
        synchronized (TeaCipherState.LOCK) {
            char[] output = new char[input.length];
            TeaCipherState.index = 0;
            char[] block = new char[2];
            // Chars are consumed in pairs, reading index + 1, so the encoded input needs an even
            // length.
            while (TeaCipherState.index < input.length) {
                block[0] = input[TeaCipherState.index];
                block[1] = input[TeaCipherState.index + 1];
                // sum starts at 58224 and drops by 40503 each round. Each compound subtraction is
                // cast back to char, so both halves wrap to 16 bits.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    // By operator precedence each line XORs three sums: (half + sum), ((half << 4)
                    // + key) and ((half >>> 5) + key). The result is subtracted from the other
                    // half.
                    block[1] -= block[0] + sum ^ (block[0] << 4) + teaKey0 ^ (block[0] >>> 5) + teaKey1;
                    block[0] -= block[1] + sum ^ (block[1] << 4) + teaKey2 ^ (block[1] >>> 5) + teaKey3;
                    sum -= 40503;
                }
                output[TeaCipherState.index] = block[0];
                output[TeaCipherState.index + 1] = block[1];
                TeaCipherState.index += 2;
            }
            // Only the first length chars are kept, so length must not exceed the decoded length.
            result = new String(output, 0, length);
        }
        return result;
    }

    // Decodes a string by shifting each char, rotating the result and optionally reversing it.
    private static String decodeShifted(int length, boolean reverse, int offset, String encoded, int rotation) {
        char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        String result;
        // The index, current char and rotation are shared static fields, so the whole decode holds
        // ShiftCipherState.LOCK.
        synchronized (ShiftCipherState.LOCK) {
            char[] output = new char[length];
            ShiftCipherState.index = 0;
            while (ShiftCipherState.index < length) {
                ShiftCipherState.current = input[ShiftCipherState.index];
                // Each char gains offset and then loses charOffset, wrapping modulo 65536 on the
                // char store. For example, 'A' (65) with offset 100 and charOffset 72 becomes 93.
                output[ShiftCipherState.index] = (char) (ShiftCipherState.current + offset);
                output[ShiftCipherState.index] -= charOffset;
                ShiftCipherState.index++;
            }
            // Rotates left by rotation: with length 5 and rotation 2, abcde becomes cdeab.
            // rotation must not exceed length, or arraycopy throws.
            if (rotation > 0) {
                ShiftCipherState.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(output, 0, copy, 0, length);
                System.arraycopy(copy, 0, output, length - ShiftCipherState.rotation, ShiftCipherState.rotation);
                System.arraycopy(copy, ShiftCipherState.rotation, output, 0, length - ShiftCipherState.rotation);
            }
            // Reversal runs after rotation, so the cdeab from the rotation example ends as baedc.
            if (reverse) {
                char[] reversed = new char[length];
                ShiftCipherState.index = 0;
                while (ShiftCipherState.index < length) {
                    reversed[ShiftCipherState.index] = output[length - ShiftCipherState.index - 1];
                    ShiftCipherState.index++;
                }
                output = reversed;
            }
            result = new String(output);
        }
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
