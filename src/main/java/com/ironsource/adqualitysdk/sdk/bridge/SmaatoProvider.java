/*
 * Registers Smaato as a probed SDK. getTargetClass returns SmaatoSdk.class, getName and getKey
 * build strings by walking a lookup table backwards with a running char sum, and createChecker
 * gives the key to a SmaatoAdapter. The static state and seed counters advance on each call modulo
 * 128.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.smaato.sdk.core.SmaatoSdk;

public final class SmaatoProvider extends SdkProbe {
    private static short[] shortTable;
    // Counters that drive the branch selection in the methods below
    private static int state = 0;
    private static int seed = 1;
    /**
     * Added to every table index. Callers pass indices that include 552104295, which this value
     * cancels.
     */
    private static int indexOffset = -552104295;
    /**
     * Added to the caller's length. If the total is -1, the length is read from the table instead.
     */
    private static int lengthOffset = 68;
    private static int charOffset = 1816458346;
    private static byte[] byteTable = {};

    @Override
    public final String getName() {
        int next = state + 117;
        seed = next % 128;
        short shift = (short) (35 - TextUtils.indexOf("", '0', 0, 0));
        int firstChar = Color.rgb(0, 0, 0) - 1799681031;
        long uptimeMillis = SystemClock.uptimeMillis();
        // With a positive uptime the length argument is -39, which gives 29 chars once
        // lengthOffset is added.
        String s = decode(shift, firstChar, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 40,
                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 552104295,
                (byte) (ExpandableListView.getPackedPositionType(0L) + 122)).intern();
        next = seed + 101;
        state = next % 128;
        if (next % 2 != 0) {
            int trap = 22 / 0;
        }
        return s;
    }

    @Override
    public final Class getTargetClass() {
        int next = state + 109;
        seed = next % 128;
        Class<SmaatoSdk> target = SmaatoSdk.class;
        next = state + 55;
        seed = next % 128;
        if (next % 2 == 0) {
            int trap = 20 / 0;
        }
        return target;
    }

    @Override
    public final AdapterBase createChecker() {
        SmaatoAdapter adapter = new SmaatoAdapter(getKey());
        int next = seed + 51;
        state = next % 128;
        if (next % 2 != 0) {
            int trap = 28 / 0;
        }
        return adapter;
    }

    @Override
    public final String getKey() {
        int next = state + 109;
        seed = next % 128;
        String s = decode((short) (96 - (ViewConfiguration.getLongPressTimeout() >> 16)),
                -1816458231 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 62, 552104323 - KeyEvent.getDeadChar(0, 0),
                (byte) (-2 - Color.red(0))).intern();
        next = seed + 43;
        state = next % 128;
        return s;
    }

    // Builds each char from the previous one plus a masked table value, reading the table backwards
    private static String decode(short shift, int firstChar, int length, int tableIndex, byte mask) {
        String decoded;
        synchronized (TripleDesState.monitor) {
            StringBuilder sb = new StringBuilder();
            int count = length + lengthOffset;
            boolean fromTable = count == -1;
            if (fromTable) {
                if (byteTable != null) {
                    count = (byte) (byteTable[indexOffset + tableIndex] + lengthOffset);
                } else {
                    count = (short) (shortTable[indexOffset + tableIndex] + lengthOffset);
                }
            }
            // A count of zero or less yields an empty string.
            if (count > 0) {
                // The walk starts at the last needed entry and moves down through the table slice.
                // When the length came from the table, the +1 skips the slot that held it, so
                // entries are read from base+count-1 down to base+1 instead of from base+count-2
                // down to base.
                TripleDesState.index = tableIndex + count - 2 + indexOffset + (fromTable ? 1 : 0);
                TripleDesState.mask = mask;
                // The first char comes straight from firstChar plus charOffset. Every later char
                // adds a masked, shifted table value to the char before it, so each output char
                // depends on all earlier ones.
                TripleDesState.temp = (char) (firstChar + charOffset);
                sb.append(TripleDesState.temp);
                TripleDesState.temp2 = TripleDesState.temp;
                TripleDesState.counter = 1;
                while (TripleDesState.counter < count) {
                    if (byteTable != null) {
                        // The byte cast before the XOR keeps the shifted value in signed 8-bit
                        // range, so the added value can be negative and lower the running char.
                        byte value = byteTable[TripleDesState.index--];
                        TripleDesState.temp = (char) (TripleDesState.temp2 + ((byte) (value + shift) ^ TripleDesState.mask));
                    } else {
                        short value = shortTable[TripleDesState.index--];
                        TripleDesState.temp = (char) (TripleDesState.temp2 + ((short) (value + shift) ^ TripleDesState.mask));
                    }
                    sb.append(TripleDesState.temp);
                    TripleDesState.temp2 = TripleDesState.temp;
                    TripleDesState.counter++;
                }
            }
            decoded = sb.toString();
        }
        return decoded;
    }
}
