/*
 * Wraps a MediaPlayer.OnCompletionListener so that playback completion reaches a CompletionHandler
 * first and the wrapped listener second. A Throwable from the handler is caught and sent to
 * ErrorReporter with two labels built by decode. Forwarding still happens afterwards. decode keeps
 * its loop state in the shared XorState2 fields, so all work on them stays inside that object's
 * lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.media.MediaPlayer;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public final class MediaCompletionListener extends ListenerDelegate<MediaPlayer.OnCompletionListener> implements MediaPlayer.OnCompletionListener {
    /**
     * XOR key for decode. Because the result is cast to char, only its low 16 bits affect the
     * output.
     */
    private static long serialKey = -3596124203662077445L;
    private static int counterA = 0;
    private static int counterB = 1;
    private CompletionHandler handler;

    public MediaCompletionListener(MediaPlayer.OnCompletionListener listener, CompletionHandler handler) {
        super(listener);
        this.handler = handler;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        try {
            int i = counterB + 25;
            counterA = i % 128;
            if (i % 2 != 0) {
                handler.handleCompletion(this, mp);
                super.hashCode();
                throw null;
            }
            handler.handleCompletion(this, mp);
        } catch (Throwable e) {
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            // Each label's decode key combines a constant with a value derived from a platform
            // call.
            ErrorReporter.report(decode("", (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 12373).intern(), decode("", 54979 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern(), e, false);
        }
        // Completion is forwarded only when a wrapped listener exists. Both branches make the same
        // call.
        if (getListener() != null) {
            int i2 = counterA + 27;
            counterB = i2 % 128;
            if (i2 % 2 == 0) {
                getListener().onCompletion(mp);
            } else {
                getListener().onCompletion(mp);
            }
        }
        int i3 = counterA + 49;
        counterB = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 68 / 0;
        }
    }

    // Decodes an obfuscated string constant under the shared cipher state lock.
    private static String decode(String decodedString, int key) {
        char[] c = decodedString != null ? decodedString.toCharArray() : null;
        synchronized (XorState2.lock) {
            // mode lives in shared state, which is why it is set and used only under the lock.
            XorState2.mode = key;
            char[] chars = new char[c.length];
            XorState2.index = 0;
            while (XorState2.index < c.length) {
                // Each character is XORed with (index * mode) ^ serialKey, truncated to 16 bits.
                // At index 0 the product is zero, so c[0] is XORed with the low 16 bits of
                // serialKey alone.
                chars[XorState2.index] = (char) (c[XorState2.index] ^ ((XorState2.index * XorState2.mode) ^ serialKey));
                XorState2.index++;
            }
            return new String(chars);
        }
    }

    public interface CompletionHandler {
        void handleCompletion(MediaCompletionListener delegate, MediaPlayer mp);
    }
}
