/*
 * Wraps a MediaPlayer.OnInfoListener: info events are reported to an InfoHandler, then passed to
 * the wrapped listener, whose boolean becomes the return value. The handler's own boolean result
 * is discarded. Handler failures are caught and sent to ErrorReporter with decoded labels, so
 * forwarding is not skipped.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.media.MediaPlayer;
import android.os.Process;
import android.view.View;

public final class MediaInfoListener extends ListenerDelegate<MediaPlayer.OnInfoListener> implements MediaPlayer.OnInfoListener {
    /**
     * Per-class key mixed into every character position in decode.
     */
    private static long serialKey = -2361711480239749084L;
    private static int counterA = 0;
    private static int counterB = 1;
    private InfoHandler handler;

    public MediaInfoListener(MediaPlayer.OnInfoListener listener, InfoHandler handler) {
        super(listener);
        this.handler = handler;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        try {
            handler.handleInfo(this, mp, what, extra);
            int i = counterA + 31;
            counterB = i % 128;
        } catch (Throwable e) {
            ErrorReporter.report(decode("", View.MeasureSpec.getMode(0)).intern(), decode("", Process.getThreadPriority(0) + 20 >> 6).intern(), e, false);
        }
        if (getListener() != null) {
            int i = counterA + 5;
            counterB = i % 128;
            boolean result = getListener().onInfo(mp, what, extra);
            int i2 = counterA + 91;
            counterB = i2 % 128;
            if (i2 % 2 != 0) {
                return result;
            }
            super.hashCode();
            throw null;
        }
        // With no wrapped listener, false is returned, which tells MediaPlayer the info event was
        // not handled.
        return false;
    }

    // Decodes an obfuscated string constant under the shared cipher state lock.
    private static String decode(String decodedString, int key) {
        char[] c = decodedString != null ? decodedString.toCharArray() : null;
        synchronized (CipherState.lock) {
            // prepare builds the working array. Positions 0 to 3 act as a repeating four-character
            // key and are dropped from the returned string.
            char[] chars = CipherState.prepare(serialKey, c, key);
            CipherState.position = 4;
            while (CipherState.position < chars.length) {
                CipherState.step = CipherState.position - 4;
                // Position p is XORed with chars[p % 4] and (p - 4) * serialKey, truncated to 16
                // bits. For example, position 5 uses chars[1] and step 1.
                chars[CipherState.position] = (char) (chars[CipherState.position] ^ (chars[CipherState.position % 4] ^ (CipherState.step * serialKey)));
                CipherState.position++;
            }
            return new String(chars, 4, chars.length - 4);
        }
    }

    public interface InfoHandler {
        boolean handleInfo(MediaInfoListener delegate, MediaPlayer mp, int what, int extra);
    }
}
