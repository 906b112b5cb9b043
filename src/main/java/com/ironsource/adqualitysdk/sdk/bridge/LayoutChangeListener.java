/*
 * Forwards layout changes of watched views to WebViewTracker: each layout pass calls reportView
 * with the view, and any Throwable raised there is caught and handed to ErrorReporter instead of
 * escaping into the framework's layout pass. The private decoder builds the two report strings
 * under the lock shared through DecryptState.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

final class LayoutChangeListener implements View.OnLayoutChangeListener {
    private final WebViewTracker tracker;

    LayoutChangeListener(WebViewTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * The eight bound coordinates are ignored; only the view that changed is reported.
     */
    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        try {
            this.tracker.reportView(view);
        } catch (Throwable e) {
            ErrorReporter.report(decodeString("",
                            MotionEvent.axisFromString("") + 1).intern(),
                    decodeString("",
                            ViewConfiguration.getMaximumFlingVelocity() >> 16).intern(),
                    e, false);
        }
    }

    private static long keySeed = 2870287396655799270L;

    // Decodes an obfuscated string; the first four characters are the key and are dropped.
    private static String decodeString(String str, int i) {
        char[] cArr = str != null ? str.toCharArray() : null;
        // DecryptState.index and temp are shared static fields, so the whole pass runs under its
        // lock; two unlocked decodes would overwrite each other's position.
        synchronized (DecryptState.lock) {
            cArr = DecryptState.transform(keySeed, cArr, i);
            DecryptState.index = 4;
            while (DecryptState.index < cArr.length) {
                DecryptState.temp = DecryptState.index - 4;
                cArr[DecryptState.index] = (char) (int) ((((long) cArr[DecryptState.index]) ^ ((long) cArr[DecryptState.index % 4])) ^ (((long) DecryptState.temp) * keySeed));
                DecryptState.index++;
            }
            String str2 = new String(cArr, 4, cArr.length - 4);
            return str2;
        }
    }
}
