/*
 * Checks string maps and keys against names that decodeString builds at run time, and checks that
 * two strings both pass a 64-length test from RegexStringUtils. hasEnoughEntries uses
 * containsDecodedKey to choose its size threshold, while matchesDecodedKey compares a single key
 * with a second decoded name. Every decode reads the static tables and keys below and shares
 * DecodeState2 under its lock, so concurrent calls run one at a time.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.Map;

public final class MapKeyChecker {
    /**
     * Holds the encoded values while non-null; shortTable is read only when byteTable is null.
     */
    private static byte[] byteTable = {};
    private static short[] shortTable;
    /**
     * keyA offsets every table index, and keyB is added to produce the first decoded character.
     */
    private static int keyA = -399147315;
    private static int keyB = 675718672;

    public static boolean hasEnoughEntries(Map<String, String> map, String requiredKey) {
        // A map that already holds requiredKey is rejected whatever its size.
        if (map.containsKey(requiredKey)) {
            return false;
        }
        int base;
        // The threshold rises by one when the decoded key is present: five entries without it
        // pass, but the same five entries including it fail until a sixth is added.
        if (containsDecodedKey(map)) {
            base = 6;
        } else {
            base = 5;
        }
        return map.size() >= base;
    }

    private static boolean containsDecodedKey(Map<String, String> map) {
        String decoded = decodeString(
                (short) (View.getDefaultSize(0, 0)),
                Color.blue(0) - 675718575,
                -68 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                399147315 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                (byte) (ViewConfiguration.getFadingEdgeLength() >> 16)
        ).intern();
        return map.containsKey(decoded);
    }

    public static boolean matchesDecodedKey(String key) {
        String decoded = decodeString(
                (short) ((byte) KeyEvent.getModifierMetaStateMask() + 1),
                (android.os.Process.getThreadPriority(0) + 20 >> 6) - 675718575,
                KeyEvent.getDeadChar(0, 0) - 68,
                399147315 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                (byte) ExpandableListView.getPackedPositionType(0L)
        ).intern();
        return decoded.equals(key);
    }

    public static boolean bothNonBlank(String a, String b) {
        boolean result = false;
        // Both strings must pass the same check with limit 64; if either fails, result stays
        // false.
        if (RegexStringUtils.isWithinLength(a, 64)
                && RegexStringUtils.isWithinLength(b, 64)) {
            result = true;
        }
        return result;
    }

    // Decodes an obfuscated string constant from the lookup tables.
    private static String decodeString(
            short delta,
            int key,
            int length,
            int skip,
            byte radix) {
        synchronized (DecodeState2.lock) {
            StringBuilder sb = new StringBuilder();
            // The length argument is stored shifted by -81. A value of -82 makes iterations -1,
            // which means the real count is read from the table slot at skip + keyA.
            int iterations = length + 81;
            boolean nullTable = false;
            if (iterations == -1) {
                nullTable = true;
            }
            if (nullTable) {
                if (byteTable != null) {
                    iterations = (byte) (byteTable[skip + keyA] + 81);
                } else {
                    iterations = (short) (shortTable[skip + keyA] + 81);
                }
            }

            // A zero or negative count skips the loop and returns an empty builder.
            if (iterations > 0) {
                // The walk runs backwards from this slot, reading iterations - 1 entries. When the
                // count came from the table, the extra 1 makes the walk stop just above the length
                // slot at skip + keyA.
                DecodeState2.position = skip + iterations - 2 + keyA + (nullTable ? 1 : 0);
                DecodeState2.xorKey = radix;
                // The first character comes from key + keyB alone. For example, length -80 gives
                // one iteration, and the result is just this character.
                DecodeState2.current = (char) (key + keyB);
                sb.append(DecodeState2.current);
                DecodeState2.previous = DecodeState2.current;
                DecodeState2.index = 1;
                while (DecodeState2.index < iterations) {
                    if (byteTable != null) {

                        // Each later character is the previous one plus (entry + delta) XOR radix,
                        // so an error in one entry shifts every character after it.
                        DecodeState2.current = (char)
                                (DecodeState2.previous + (
                                        (byte) (byteTable[DecodeState2.position--] + delta)
                                                ^ DecodeState2.xorKey
                                ));
                    } else {

                        DecodeState2.current = (char)
                                (DecodeState2.previous + (
                                        (short) (shortTable[DecodeState2.position--] + delta)
                                                ^ DecodeState2.xorKey
                                ));
                    }
                    sb.append(DecodeState2.current);
                    DecodeState2.previous = DecodeState2.current;
                    DecodeState2.index += 1;
                }
            }
            return sb.toString();
        }
    }
}
