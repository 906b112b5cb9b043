/*
 * Describes the Tapjoy SDK to the probe framework: getTargetClass returns the imported Tapjoy
 * class, getName and getKey rebuild strings through decode, and createChecker wraps the getKey
 * string in a TapjoyCommandRouter. decode reads byteData when it is non-null and shortData
 * otherwise, indexing with offsetKey and adjusting with lengthOffset and charKey, all set in the
 * static initializer. The public methods advance the static counters stateA2 and stateB2 modulo
 * 128 and use their parity to choose between argument expressions. decode's working state lives in
 * the shared DecodeState2 fields and is used only under its lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.tapjoy.Tapjoy;

public final class TapjoySdkInfo extends SdkProbe {
    private static short[] shortData;
    private static int stateA2;
    private static int stateB2;
    private static int offsetKey;
    private static int lengthOffset;
    private static int charKey;
    private static byte[] byteData;

    @Override
    public String getName() {
        int i = stateA2 + 73;
        stateB2 = i % 128;
        short s;
        int i2;
        int i3;
        int i4;
        int i5;
        // The parity of stateA2 + 73 chooses which set of process-id, thread-id and
        // ViewConfiguration expressions feeds decode.
        if (i % 2 != 0) {
            s = (short) (android.os.Process.myPid() >> 22);
            i2 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) - 1831181900;
            i3 = (ViewConfiguration.getMinimumFlingVelocity() >> 16) - 120;
            i4 = 530823127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            i5 = android.os.Process.myTid() >> 22;
        } else {
            s = (short) (android.os.Process.myPid() - 116);
            i2 = (ViewConfiguration.getMaximumFlingVelocity() >>> 7) - 1831181900;
            i3 = ViewConfiguration.getMinimumFlingVelocity() / 32 * 35;
            i4 = 530823127 << (ViewConfiguration.getKeyRepeatTimeout() << 125);
            i5 = android.os.Process.myTid() % 103;
        }
        // The last argument is narrowed to byte, so only the low 8 bits of i5 reach decode's XOR
        // key.
        return decode(s, i2, i3, i4, (byte) i5).intern();
    }

    @Override
    public Class getTargetClass() {
        int i = stateB2 + 121;
        stateA2 = i % 128;
        int i2 = i % 2;
        Class<Tapjoy> cls = Tapjoy.class;
        int i3 = stateA2 + 51;
        stateB2 = i3 % 128;
        int i4 = i3 % 2;
        return cls;
    }

    @Override
    public AdapterBase createChecker() {
        TapjoyCommandRouter tapjoyCommandRouter = new TapjoyCommandRouter(getKey());
        int i = stateA2 + 55;
        stateB2 = i % 128;
        int i2 = i % 2;
        return tapjoyCommandRouter;
    }

    @Override
    public String getKey() {
        int i = stateA2 + 29;
        stateB2 = i % 128;
        String s;
        if (i % 2 != 0) {
            // PointF.length(0, 0) is 0, so the sign comparison yields 0 and the short offset s is
            // 0; the other branch compares length(2, 0) with 2 and also yields 0.
            float length = PointF.length(0.0f, 0.0f);
            s = decode((short) (length > 0.0f ? 1 : (length == 0.0f ? 0 : -1)), TextUtils.indexOf("", "") - 1831181883, -120 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), 530823144 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), (byte) KeyEvent.normalizeMetaState(0));
        } else {
            float length = PointF.length(2.0f, 0.0f);
            s = decode((short) (length > 2.0f ? 1 : (length == 2.0f ? 0 : -1)), -1831181883 - TextUtils.indexOf("", ""), (ViewConfiguration.getScrollBarFadeDuration() + 94) * 103, ViewConfiguration.getScrollBarFadeDuration() % 86 + 530823144, (byte) KeyEvent.normalizeMetaState(1));
        }
        return s.intern();
    }

    // Decodes an obfuscated string from the byte (or short) table, walking it backwards.
    private static String decode(short s, int i, int i2, int i3, byte b) {
        String sb;
        synchronized (DecodeState2.lock) {
            StringBuilder sb2 = new StringBuilder();
            // A sum of exactly -1 means the caller gives no length and it is read from the table
            // entry at i3 + offsetKey instead; with lengthOffset 119, an i2 of -120 selects that
            // path.
            int i4 = i2 + lengthOffset;
            boolean z = i4 == -1;
            if (z) {
                if (byteData != null) {
                    i4 = (byte) (byteData[i3 + offsetKey] + lengthOffset);
                } else {
                    i4 = (short) (shortData[i3 + offsetKey] + lengthOffset);
                }
            }
            // A zero or negative length yields an empty string without reading the table.
            if (i4 > 0) {
                // Reading starts at the last entry of the run and walks backwards: for base i3 +
                // offsetKey = 10 and length 5, index starts at 13 and reads 13..10, or at 14 and
                // reads 14..11 when the length came from the table, whose entry then occupies slot
                // 10.
                DecodeState2.index = (i3 + i4) - 2 + offsetKey + (z ? 1 : 0);
                DecodeState2.key = b;
                // The first char comes from charKey + i alone; each later char is the previous
                // char plus a transformed table entry, so the output is a running sum and one
                // wrong entry shifts every char after it.
                DecodeState2.current = (char) (charKey + i);
                sb2.append(DecodeState2.current);
                DecodeState2.previous = DecodeState2.current;
                for (DecodeState2.counter = 1; DecodeState2.counter < i4; DecodeState2.counter++) {
                    if (byteData != null) {
                        // The byte cast wraps entry + s into -128..127 before the XOR with the
                        // key, and the char cast keeps 16 bits of the sum.
                        DecodeState2.current = (char) ((((byte) (byteData[DecodeState2.index] + s)) ^ DecodeState2.key) + DecodeState2.previous);
                        DecodeState2.index--;
                    } else {
                        DecodeState2.current = (char) ((((short) (shortData[DecodeState2.index] + s)) ^ DecodeState2.key) + DecodeState2.previous);
                        DecodeState2.index--;
                    }
                    sb2.append(DecodeState2.current);
                    DecodeState2.previous = DecodeState2.current;
                }
            }
            sb = sb2.toString();
        }
        return sb;
    }

    static {
        stateA2 = 0;
        stateB2 = 1;
        // offsetKey cancels the large constant in callers' i3 arguments; for example 530823144 +
        // offsetKey gives table base 17.
        offsetKey = -530823127;
        lengthOffset = 119;
        byteData = new byte[]{};
        charKey = 1831181999;
    }
}
