/*
 * An AdapterBase subclass whose overrides step the static flowCount and flowStep counters modulo
 * 128 and branch on parity, returning a fixed value or throwing. getSdkVersion builds decode's
 * arguments from ViewConfiguration and TextUtils values combined with large constants. decode
 * rebuilds a string by starting from one char and adding masked table entries read backwards from
 * encodedBytes, or from encodedShorts when encodedBytes is null.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.util.HashMap;
import java.util.Map;

public final class ViewConfigLookup extends AdapterBase
{
    private static short[] encodedShorts;
    private static int flowCount = 0;
    private static int flowStep = 1;
    private static int baseOffset = -1478503379;
    private static int lengthAdjust = 71;
    private static int charBase = 308991216;
    private static byte[] encodedBytes = {};

    public ViewConfigLookup(String s)
    {
        super(s);
    }

    @Override
    public final String getSdkVersion()
    {
        int zero = 2 % 2;
        int step = flowStep + 43;
        flowCount = step % 128;
        int stepParity = step % 2;
        // A right shift by 16 yields 0 for any value below 65536, so such terms drop out. The
        // large constants in first and offset cancel against charBase and baseOffset inside
        // decode.
        short shift = (short) (ViewConfiguration.getPressedStateDuration() >> 16);
        int first = -308991147 - (ViewConfiguration.getEdgeSlop() >> 16);
        int lengthBase = TextUtils.getCapsMode("", 0, 0) - 64;
        int offset = 1478503379 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        String name = decode(shift, first, lengthBase, offset,
                (byte) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 80)).intern();
        int returnStep = flowStep + 49;
        flowCount = returnStep % 128;
        int returnParity = returnStep % 2;
        return name;
    }

    @Override
    final Class resolveClass(String s)
    {
        int zero = 2 % 2;
        int step = flowCount + 99;
        flowStep = step % 128;
        // An even step throws NullPointerException and an odd one returns null. From the initial
        // flowCount of 0, step is 99, so null is returned.
        switch (step % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            default:
                {
                    int returnStep = flowCount + 101;
                    flowStep = returnStep % 128;
                    int returnParity = returnStep % 2;
                    return null;
                }
        }
    }

    @Override
    public final boolean isEnabled()
    {
        int zero = 2 % 2;
        int step = flowCount + 59;
        flowStep = step % 128;
        int stepParity = step % 2;
        boolean enabled = false;
        // An odd step gives true and an even one false. From flowCount 0, step 59 gives true.
        switch (stepParity == 0 ? 0 : 1) {
            case 1:
                enabled = true;
                break;
            default:
                break;
        }
        return enabled;
    }

    @Override
    final Map<String, AdapterBase.Handler> createHandlers()
    {
        int zero = 2 % 2;
        HashMap<String, AdapterBase.Handler> map = new HashMap<>();
        int step = flowStep + 9;
        flowCount = step % 128;
        int stepParity = step % 2;
        return map;
    }

    @Override
    public final boolean isSupported()
    {
        int zero = 2 % 2;
        int current = flowStep;
        int fallback = 39;
        int step = current + 39;
        flowCount = step % 128;
        // The switch has only a default label, so only the parity of flowStep + 55 matters. Even
        // returns true; odd calls superHashCode on null and throws. From flowStep 1, the sum is
        // 56, so the result is true.
        switch (step % 2 != 0 ? 1 : 0) {
            default:
                {
                    int returnStep = flowStep + 55;
                    flowCount = returnStep % 128;
                    switch (returnStep % 2 == 0 ? 95 : fallback) {
                        case 95:
                            return true;
                        default:
                            try {
                                ((ViewConfigLookup) null).superHashCode();
                                throw null;
                            } catch (Throwable e) {
                                throw e;
                            }
                    }
                }
        }
    }

    // Decodes an obfuscated string by accumulating XOR-masked deltas read backwards from the encoded table.
    private static String decode(short shift, int first, int lengthBase, int offset, byte mask) {
        String result;
        // The lock serializes the shared static ByteStringState fields.
        synchronized (ByteStringState.lock) {
            StringBuilder builder = new StringBuilder();
            // A computed length of -1 means the length is stored in the table. It is read at
            // baseOffset + offset, and the read cursor moves one cell further to skip that cell.
            int length = lengthBase + lengthAdjust;
            int noExtra = 0;
            int lengthStored;
            if (length == -1) {
                lengthStored = 1;
            } else {
                lengthStored = 0;
            }
            if (lengthStored != 0) {
                if (encodedBytes != null) {
                    length = (byte) (encodedBytes[baseOffset + offset] + lengthAdjust);
                } else {
                    length = (short) (ViewConfigLookup.encodedShorts[baseOffset + offset] + lengthAdjust);
                }
            }
            // A length of zero or below appends nothing.
            if (length > 0) {
                // The cursor starts at the last entry of the run and moves downward. Example:
                // length 3, no stored length and baseOffset + offset = 0 give a start of 1, so
                // entries 1 then 0 are read.
                ByteStringState.offset = offset + length - 2 + baseOffset + (lengthStored != 0 ? 1 : noExtra);
                ByteStringState.mask = mask;
                // The first char comes from first + charBase alone, with no table read.
                ByteStringState.current = (char) (first + charBase);
                builder.append(ByteStringState.current);
                ByteStringState.previous = ByteStringState.current;
                ByteStringState.index = 1;
                while (ByteStringState.index < length) {
                    if (encodedBytes != null) {
                        byte b = encodedBytes[ByteStringState.offset--];
                        // Each char is the previous one plus the entry, with shift added and the
                        // sum cut to a byte (or a short), XORed with the mask. The char cast wraps
                        // the result to 16 bits.
                        ByteStringState.current = (char) (ByteStringState.previous + ((byte) (b + shift) ^ ByteStringState.mask));
                    } else {
                        short value = ViewConfigLookup.encodedShorts[ByteStringState.offset--];
                        ByteStringState.current = (char) (ByteStringState.previous + ((short) (value + shift) ^ ByteStringState.mask));
                    }
                    builder.append(ByteStringState.current);
                    ByteStringState.previous = ByteStringState.current;
                    ByteStringState.index++;
                }
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * isSupported calls this on a null reference, so that branch throws NullPointerException.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
