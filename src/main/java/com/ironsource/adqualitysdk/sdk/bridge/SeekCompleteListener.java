/*
 * Wraps a MediaPlayer.OnSeekCompleteListener so that seek completion reaches a SeekCompleteHandler
 * first and then the wrapped listener. Handler failures are caught and reported to ErrorReporter
 * with two labels built by decode, and forwarding continues. decode builds a string as a running
 * sum. The first character comes from a parameter plus keyC, and each later character adds a keyed
 * table entry to the previous one, reading the table backwards. Its loop state sits in the shared
 * DecodeState2 fields under that object's lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public final class SeekCompleteListener extends ListenerDelegate<MediaPlayer.OnSeekCompleteListener> implements MediaPlayer.OnSeekCompleteListener {
    /**
     * decode reads byteData whenever it is non-null. shortData is used only when byteData is null.
     */
    private static byte[] byteData = new byte[0];
    private static short[] shortData;
    private static int counterA = 0;
    private static int counterB = 1;
    /**
     * Fixed offsets: keyA shifts table indexes, keyB shifts the length and table values, and keyC
     * shifts the first character.
     */
    private static int keyA = -430482725;
    private static int keyB = 39;
    private static int keyC = 945775359;
    private SeekCompleteHandler handler;

    public SeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener, SeekCompleteHandler handler) {
        super(listener);
        this.handler = handler;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        try {
            int i = counterA + 99;
            counterB = i % 128;
            handler.handleSeekComplete(this, mp);
            int i2 = counterB + 101;
            counterA = i2 % 128;
        } catch (Throwable e) {
            float length = PointF.length(0.0f, 0.0f);
            // Every decode argument is a constant adjusted by the result of a platform call.
            ErrorReporter.report(decode((short) (TextUtils.indexOf("", '0', 0, 0) + 91), TextUtils.indexOf("", "", 0) - 945775280, ExpandableListView.getPackedPositionType(0) - 8, 430482725 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), (byte) (length > 0.0f ? 1 : length == 0.0f ? 0 : -1)).intern(), decode((short) (Color.blue(0) - 85), (-945775290) - (ViewConfiguration.getPressedStateDuration() >> 16), -4 - Drawable.resolveOpacity(0, 0), 430482755 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), (byte) View.MeasureSpec.getSize(0)).intern(), e, false);
        }
        if (getListener() != null) {
            getListener().onSeekComplete(mp);
        }
    }

    // Decodes an obfuscated string constant as a running sum of keyed table entries.
    private static String decode(short encryptionKey, int encodedLength, int totalLength, int dataOffset, byte updateInterval) {
        int arrayLen;
        String decoded;
        synchronized (DecodeState2.lock) {
            StringBuilder builder = new StringBuilder();
            totalLength += keyB;
            // A sum of -1 means the length is stored in the table at dataOffset + keyA. arrayLen
            // then becomes 1, which moves the start position by one.
            if (totalLength == -1) {
                arrayLen = 1;
            } else {
                arrayLen = 0;
            }
            if (arrayLen != 0) {
                if (byteData != null) {
                    totalLength = (byte) (byteData[dataOffset + keyA] + keyB);
                } else {
                    totalLength = (short) (shortData[dataOffset + keyA] + keyB);
                }
            }
            // A length of zero or less skips the loop, and an empty string is returned.
            if (totalLength > 0) {
                int totalLengthIgnoringSign = totalLength;
                // position starts at the last table entry of the run and walks down by one for
                // each character.
                DecodeState2.position = (((totalLengthIgnoringSign + dataOffset) - 2) + keyA) + arrayLen;
                DecodeState2.key = updateInterval;
                DecodeState2.current = (char) (encodedLength + keyC);
                builder.append(DecodeState2.current);
                int totalLengthIgnoringSign2 = totalLength;
                DecodeState2.previous = DecodeState2.current;
                for (DecodeState2.counter = 1; DecodeState2.counter < totalLengthIgnoringSign2; DecodeState2.counter++) {
                    if (byteData != null) {
                        byte[] bytes = byteData;
                        int i = DecodeState2.position;
                        DecodeState2.position = i - 1;
                        // Each character is the previous one plus ((entry + encryptionKey)
                        // narrowed to a byte) XOR key. For example, previous 65, entry 3,
                        // encryptionKey 0 and key 0 give 68.
                        DecodeState2.current = (char) (DecodeState2.previous + ((byte) (bytes[i] + encryptionKey) ^ DecodeState2.key));
                    } else {
                        short[] shorts = shortData;
                        int i2 = DecodeState2.position;
                        DecodeState2.position = i2 - 1;
                        DecodeState2.current = (char) (DecodeState2.previous + ((short) (shorts[i2] + encryptionKey) ^ DecodeState2.key));
                    }
                    builder.append(DecodeState2.current);
                    DecodeState2.previous = DecodeState2.current;
                }
            }
            // The result is captured inside the lock and returned after it is released.
            decoded = builder.toString();
        }
        return decoded;
    }

    public interface SeekCompleteHandler {
        void handleSeekComplete(SeekCompleteListener delegate, MediaPlayer mp);
    }
}
