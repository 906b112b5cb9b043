/*
 * Wraps a MediaPlayer.OnPreparedListener, giving the prepared event to a PreparedHandler before
 * the wrapped listener. Handler failures are caught and reported through ErrorReporter with labels
 * from decodeChars, and the wrapped listener is still called. decodeChars copies a slice of the
 * shared dataChars table and can then reconstruct it from input bits, rotate it, reverse it and
 * shift it, in that fixed order. All of this runs under the BitState lock, because the loop index
 * lives in that shared state.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.media.MediaPlayer;

public final class MediaPreparedListener extends ListenerDelegate<MediaPlayer.OnPreparedListener> implements MediaPlayer.OnPreparedListener {
    /**
     * Source table for decodeChars. Each offset and length pair must fall inside it.
     */
    private static char[] dataChars = new char[0];
    private static int counterA = 0;
    private static int counterB = 1;
    private PreparedHandler handler;

    public MediaPreparedListener(MediaPlayer.OnPreparedListener listener, PreparedHandler handler) {
        super(listener);
        this.handler = handler;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        int i2 = counterB + 27;
        counterA = i2 % 128;
        try {
            if (i2 % 2 != 0) {
                handler.handlePrepared(this, mp);
                int i = 26 / 0;
            } else {
                handler.handlePrepared(this, mp);
            }
        } catch (Throwable e) {
            ErrorReporter.report(decodeChars("", new int[]{}, false).intern(), decodeChars("", new int[]{}, false).intern(), e, false);
        }
        // Selects case 4 only when a wrapped listener exists. Any other value falls to default and
        // forwards nothing.
        switch (getListener() != null ? 4 : 16) {
            case 4:
                getListener().onPrepared(mp);
                int i3 = counterB + 109;
                counterA = i3 % 128;
                break;
            default:
                break;
        }
        int i4 = counterA + 49;
        counterB = i4 % 128;
        if (i4 % 2 == 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string constant from the shared character table.
    private static String decodeChars(String input, int[] args, boolean decrypt) {
        try {
            byte[] inputBytes = input != null ? input.getBytes("") : null;
            synchronized (BitState.lock) {
                char[] dataChars1 = dataChars;
                // args holds offset, length, shift and rotate, in that order. Fewer than four
                // entries fails here.
                int offset = args[0];
                int length = args[1];
                int shift = args[2];
                int rotate = args[3];
                char[] resultBuffer = new char[length];
                System.arraycopy(dataChars1, offset, resultBuffer, 0, length);
                if (inputBytes != null) {
                    char[] inputChars = new char[length];
                    BitState.index = 0;
                    char prevInputChar = 0;
                    while (BitState.index < length) {
                        if (inputBytes[BitState.index] == 1) {
                            // Each output char is twice the table char, plus 1 when its input byte
                            // is 1, minus the previous output char. For example, table chars 3 and
                            // 5 with bytes 1 and 0 give 7, then 10 - 7 = 3.
                            inputChars[BitState.index] = (char) ((((resultBuffer[BitState.index] << 1) + 1) - prevInputChar) % 65536);
                        } else {
                            inputChars[BitState.index] = (char) ((((resultBuffer[BitState.index] << 1) - prevInputChar) % 65536));
                        }
                        prevInputChar = inputChars[BitState.index];
                        BitState.index++;
                    }
                    resultBuffer = inputChars;
                }
                if (rotate > 0) {
                    char[] tempCharBuffer = new char[length];
                    System.arraycopy(resultBuffer, 0, tempCharBuffer, 0, length);
                    // Rotates left by rotate. With length 5 and rotate 2, "abcde" becomes "cdeab".
                    System.arraycopy(tempCharBuffer, 0, resultBuffer, length - rotate, rotate);
                    System.arraycopy(tempCharBuffer, rotate, resultBuffer, 0, length - rotate);
                }
                if (decrypt) {
                    char[] tempCharBuffer = new char[length];
                    BitState.index = 0;
                    while (BitState.index < length) {
                        // Reverses the buffer end to end.
                        tempCharBuffer[BitState.index] = resultBuffer[(length - BitState.index) - 1];
                        BitState.index++;
                    }
                    resultBuffer = tempCharBuffer;
                }
                if (shift > 0) {
                    BitState.index = 0;
                    while (BitState.index < length) {
                        // Subtracts args[2], which is the same value as shift. A negative
                        // difference stays negative under %, and the char cast wraps it, so 3 - 5
                        // gives 65534.
                        resultBuffer[BitState.index] = (char) ((resultBuffer[BitState.index] - args[2]) % 65536);
                        BitState.index++;
                    }
                }
                return new String(resultBuffer);
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as those from getBytes, leave the method unchanged and
            // undeclared.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        // Type erasure removes the cast, so the original throwable is thrown as is. The return
        // type only lets callers write throw rethrow(...).
        throw (T) exception;
    }

    public interface PreparedHandler {
        void handlePrepared(MediaPreparedListener delegate, MediaPlayer mp);
    }
}
