/*
 * Wraps a View.OnTouchListener. Each touch is reported to a TouchHandler, and the wrapped
 * listener's onTouch result is returned, so the handler's boolean is ignored. Handler failures are
 * caught and sent to ErrorReporter with labels from decode, then forwarding continues. decode XORs
 * a slice of the shared charData table under the XorState lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public final class TouchListenerWrapper extends ListenerDelegate<View.OnTouchListener> implements View.OnTouchListener {
    private static int counterA = 0;
    private static int counterB = 1;
    /**
     * Long XOR key for decode. Only its low 16 bits reach each character.
     */
    private static long key = 5055208583091249585L;
    /**
     * Table that decode slices. start + len must not exceed its length.
     */
    private static char[] charData = new char[0];
    private TouchHandler handler;

    public TouchListenerWrapper(View.OnTouchListener listener, TouchHandler handler) {
        super(listener);
        this.handler = handler;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        try {
            int i = counterB + 39;
            counterA = i % 128;
            handler.handleTouch(this, v, event);
            int i2 = counterB + 117;
            counterA = i2 % 128;
        } catch (Throwable e) {
            ErrorReporter.report(decode((char) (-16714525 - Color.rgb(0, 0, 0)), TextUtils.getOffsetBefore("", 0), TextUtils.lastIndexOf("", '0') + 25).intern(), decode((char) (57091 - ExpandableListView.getPackedPositionType(0)), (((int) ((long) KeyEvent.getMaxKeyCode())) >> 16) + 24, 28 - (ViewConfiguration.getScrollBarSize() >> 8)).intern(), e, false);
        }
        boolean hasListener = false;
        if (getListener() != null) {
            hasListener = true;
        }
        if (hasListener) {
            return getListener().onTouch(v, event);
        }
        // With no wrapped listener, false is returned, so the touch is reported as not consumed.
        return false;
    }

    // Decodes an obfuscated string constant from the shared character table.
    private static String decode(char newKey, int start, int len) {
        synchronized (XorState.lock) {
            char[] decodedChars = new char[len];
            XorState.index = 0;
            while (XorState.index < len) {
                // Character i is charData[start + i] XOR ((i * key) ^ newKey), truncated to 16
                // bits. At i = 0 this is simply charData[start] XOR newKey.
                decodedChars[XorState.index] = (char) (charData[XorState.index + start] ^ ((XorState.index * key) ^ newKey));
                XorState.index++;
            }
            return new String(decodedChars);
        }
    }

    public interface TouchHandler {
        boolean handleTouch(TouchListenerWrapper delegate, View v, MotionEvent event);
    }
}
