/*
 * Represents the null literal of the interpreted script as a single shared instance. handle yields
 * an EvalResult holding null, and toString decodes its display text with the same backward,
 * running-sum decoder as other nodes, using tables set by initTables. The static block calls
 * initTables before creating the instance.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Stateless apart from the shared counters and decoder tables, so one instance can serve every
 * caller.
 */
public final class NullExpression extends ChainHandler {

    private static int stateA = 0;
    private static int stateB = 1;

    /**
     * Created once in the static block; there is no other way to get an instance, since the
     * constructor is private.
     */
    private static final NullExpression INSTANCE;

    // Tables and offsets used by decodeString, filled in by initTables()
    private static byte[] byteTable;
    private static int lengthOffset;
    private static short[] shortTable;
    private static int indexBase;
    private static int charBase;

    static {
        // The tables are set before any instance exists, so toString never runs against unset
        // offsets.
        initTables();
        INSTANCE = new NullExpression();
        int i = stateA + 41;
        stateB = i % 128;
        int i2 = i % 2;
    }

    public static synchronized NullExpression getInstance() {
        NullExpression nullExpression;
        int i = stateA + 5;
        stateB = i % 128;
        if (i % 2 == 0) {
            nullExpression = INSTANCE;
            int i2 = 26 / 0;
        } else {
            nullExpression = INSTANCE;
        }
        return nullExpression;
    }

    private NullExpression() {
    }

    @Override
    public final EvalResult handle(Scope scope, Context2 context) {
        // A fresh result is built on each call; scope and context are not read.
        EvalResult result = new EvalResult(null);
        int i2 = stateB + 85;
        stateA = i2 % 128;
        int i3 = i2 % 2;
        return result;
    }

    @Override
    public final String toString() {
        int i = stateA + 43;
        stateB = i % 128;
        int i2 = i % 2;
        // The text is interned, so repeated calls return the same String object for equal text.
        String str = decodeString((short) ((ViewConfiguration.getFadingEdgeLength() >> 16) - 110), 903153335 - View.MeasureSpec.makeMeasureSpec(0, 0), (ViewConfiguration.getEdgeSlop() >> 16) - 21, -757713461 - TextUtils.indexOf("", '0', 0), (byte) (30 - (KeyEvent.getMaxKeyCode() >> 16))).intern();
        int i3 = stateA + 39;
        stateB = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 28 / 0;
        }
        return str;
    }

    // Each character is the previous one plus a table entry (shifted and xor-ed with the key),
    // read backwards from the computed index.
    private static String decodeString(short firstEncoded, int secondKey, int length, int baseIndex,
                                       byte key) {
        // Serialises callers because the decode position, key and previous character live in
        // shared static DecodeState fields.
        synchronized (DecodeState.lock) {
            int charCount;
            StringBuilder decodedString = new StringBuilder();

            // Determine the number of characters to decode
            charCount = length + lengthOffset;
            // When the flag is set, the count comes from the table entry at indexBase + baseIndex,
            // and the start index below shifts by one to skip that entry.
            boolean useByteArray = charCount == -1;

            if (useByteArray) {
                if (byteTable != null) {
                    charCount = (byte) ((byteTable[indexBase + baseIndex]) + lengthOffset);
                } else {
                    charCount = (short) ((shortTable[indexBase + baseIndex]) + lengthOffset);
                }
            }

            // A non-positive count returns an empty string.
            if (charCount > 0) {
                // Set up initial decode state
                DecodeState.index = (baseIndex + charCount) - 2 + indexBase + (useByteArray ? 1 : 0);
                DecodeState.key = key;
                // The first character is secondKey plus charBase; the table supplies only the
                // following characters.
                DecodeState.current = (char) (secondKey + charBase);
                decodedString.append(DecodeState.current);
                DecodeState.previous = DecodeState.current;
                DecodeState.counter = 1;

                // Decode characters
                while (DecodeState.counter < charCount) {
                    if (byteTable != null) {
                        byte encodedChar = byteTable[DecodeState.index--];
                        // The sum is cast to byte before the xor, so it wraps into -128..127.
                        DecodeState.current = (char) (DecodeState.previous + ((byte) (encodedChar + firstEncoded) ^ DecodeState.key));
                    } else {
                        short encodedChar = shortTable[DecodeState.index--];
                        DecodeState.current = (char) (DecodeState.previous + ((short) (encodedChar + firstEncoded) ^ DecodeState.key));
                    }

                    // Append decoded character
                    decodedString.append(DecodeState.current);
                    DecodeState.previous = DecodeState.current;
                    DecodeState.counter++;
                }
            }

            String result = decodedString.toString();
            return result;

        }
    }

    /**
     * Sets the decoder constants; it is called from the static block ahead of the INSTANCE
     * creation.
     */
    static void initTables() {
        indexBase = 757713460;
        lengthOffset = 20;
        charBase = -903153225;
        byteTable = new byte[]{};
    }

}
