/*
 * Builds an event request. The constructor hands type and name to BaseRequest, then sets a
 * RequestPayload. The payload's first part joins type and name with a decoded separator. It also
 * carries value, code and a format string that places the lower-cased type and the name between
 * decoded pieces. decode here matches ConfigData's pair-wise routine but uses this class's own
 * four keys.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class EventRequest extends BaseRequest {
    private static char key0 = '\ub1b0';
    private static char key3 = '\u4180';
    private static char key1 = '\uc4b3';
    private static char key2 = '\u8625';

    public EventRequest(String type, String name, String value, int code) {
        super(type, name);
        // type must be non-null, because toLowerCase, which uses the default locale, is called on
        // it here after super has already run.
        String format = new StringBuilder()
                .append(decode("", MotionEvent.axisFromString("") + 9)
                .intern()).append(type.toLowerCase())
                .append(decode("", 1 - Gravity.getAbsoluteGravity(0, 0)).intern()).append(name)
                .append(decode("", (ViewConfiguration.getScrollBarSize() >> 8) + 4).intern())
                .toString();
        // The first payload argument keeps type in its original case, unlike the format string.
        setPayload(new RequestPayload(new StringBuilder().append(type).append(decode("", Color.red(0) + 1).intern())
                .append(name).toString(), value, format, code));
    }

    // Decrypts an embedded string two chars at a time and keeps the first length chars.
    private static String decode(String str, int length) {
        // A null str gives a null array, and charArray.length then throws a NullPointerException.
        char[] charArray = str != null ? str.toCharArray() : null;
        String result;
        // Uses the same TeaState.lock as ConfigData's decode, because both share TeaState.index.
        synchronized (TeaState.lock) {
            char[] decoded = new char[charArray.length];
            TeaState.index = 0;
            char[] block = new char[2];
            while (TeaState.index < charArray.length) {
                block[0] = charArray[TeaState.index];
                block[1] = charArray[TeaState.index + 1];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    block[1] -= block[0] + sum ^ (block[0] << 4) + key0 ^ (block[0] >>> 5) + key1;
                    block[0] -= block[1] + sum ^ (block[1] << 4) + key2 ^ (block[1] >>> 5) + key3;
                    sum -= 40503;
                }
                decoded[TeaState.index] = block[0];
                decoded[TeaState.index + 1] = block[1];
                TeaState.index += 2;
            }
            result = new String(decoded, 0, length);
        }
        return result;
    }
}
