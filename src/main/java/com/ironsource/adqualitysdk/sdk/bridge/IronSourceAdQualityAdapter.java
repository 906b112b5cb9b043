/*
 * Supplies, through the SdkProbe overrides, a name string, a key string, the IronSourceAdQuality
 * class and a TypefaceLookup checker built from that key. Both strings come from decodeString,
 * which XORs a slice of keyChars with a per-index mask and a caller-supplied char. Each public
 * method advances the static counters sequenceA and sequenceB modulo 128. The parity of the new
 * counter value decides which branch runs and which arguments are passed, so call order affects
 * the results.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;

public final class IronSourceAdQualityAdapter extends SdkProbe {
    /**
     * Source chars for decodeString. Each call reads a slice starting at offset that is length
     * chars long.
     */
    private static char[] keyChars = {};
    /**
     * A multiplier applied to the char index. The product with the index supplies the per-position
     * mask in decodeString.
     */
    private static long keyMask = -1853987895417221599L;
    private static int sequenceA;
    private static int sequenceB;

    static {
        sequenceA = 0;
        sequenceB = 1;
    }

    @Override
    public String getName() {
        int i = 2 % 2;
        int next = sequenceA + 103;
        sequenceB = next % 128;
        String decoded;
        // The counter's parity picks between two argument sets for decodeString. Each set builds
        // its mask char, offset and length from Android API calls.
        switch (next % 2 == 0 ? 0 : 1) {
            case 0: {
                char mask = (char) (Process.myTid() - 15);
                long position = ExpandableListView.getPackedPositionForChild(0, 0);
                decoded = decodeString(mask, 1 << (position < 1L ? -1 : position == 1L ? 0 : 1),
                        81 / (ViewConfiguration.getPressedStateDuration() + 22));
                break;
            }
            default: {
                char mask = (char) (Process.myTid() >> 22);
                long position = ExpandableListView.getPackedPositionForChild(0, 0);
                decoded = decodeString(mask, (position < 0L ? -1 : position == 0L ? 0 : 1) + 1,
                        (ViewConfiguration.getPressedStateDuration() >> 16) + 51);
                break;
            }
        }
        String intern = decoded.intern();
        int next2 = sequenceB + 31;
        sequenceA = next2 % 128;
        switch (next2 % 2 != 0 ? 45 : 94) {
            case 45:
                int failure = 9 / 0;
                return intern;
            default:
                return intern;
        }
    }

    @Override
    public Class getTargetClass() {
        int i = 2 % 2;
        int next = sequenceB + 49;
        sequenceA = next % 128;
        switch (next % 2 != 0 ? 25 : 55) {
            case 55: {
                int next2 = sequenceB + 89;
                sequenceA = next2 % 128;
                switch (next2 % 2 != 0 ? 1 : 0) {
                    case 0:
                        return IronSourceAdQuality.class;
                    default:
                        ((IronSourceAdQualityAdapter) null).superHashCode();
                        throw null;
                }
            }
            default:
                ((IronSourceAdQualityAdapter) null).superHashCode();
                throw null;
        }
    }

    @Override
    public AdapterBase createChecker() {
        int i = 2 % 2;
        // The checker is constructed from the interned string that getKey returns.
        TypefaceLookup b = new TypefaceLookup(getKey());
        int next = sequenceA + 91;
        sequenceB = next % 128;
        int parity = next % 2;
        return b;
    }

    @Override
    public String getKey() {
        int i = 2 % 2;
        int next = sequenceA + 1;
        sequenceB = next % 128;
        int parity = next % 2;
        // The three arguments are the mask char, the offset into keyChars and the output length.
        // Each is derived from a KeyEvent helper call.
        String intern = decodeString((char) KeyEvent.keyCodeFromString(""), 51 - KeyEvent.getDeadChar(0, 0),
                KeyEvent.normalizeMetaState(0) + 14).intern();
        int next2 = sequenceA + 47;
        sequenceB = next2 % 128;
        switch (next2 % 2 != 0 ? 28 : 1) {
            case 1:
                ((IronSourceAdQualityAdapter) null).superHashCode();
                throw null;
            default:
                return intern;
        }
    }

    // XORs a slice of the key table with a per-index mask to rebuild a string.
    private static String decodeString(char mask, int offset, int length) {
        String str;
        // XorState.index is a shared static loop variable, so XorState.lock serialises callers.
        synchronized (XorState.lock) {
            char[] chars = new char[length];
            for (XorState.index = 0; XorState.index < length; XorState.index++) {
                // The expression index * keyMask wraps in 64 bits, keeps its low 32 bits when cast
                // to int, and ends as the low 16 bits when cast to char. For index 0 the product
                // is 0, so the first char is just keyChars[offset] ^ mask. The slice offset to
                // offset + length - 1 must lie inside keyChars.
                chars[XorState.index] = (char) (((int) (keyChars[XorState.index + offset] ^ (((long) XorState.index) * keyMask))) ^ mask);
            }
            // The result holds exactly length chars, with no trimming.
            str = new String(chars);
        }
        return str;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
