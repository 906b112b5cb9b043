/*
 * Registers HyBid as a probed SDK. getTargetClass returns the HyBid class, getName and getKey
 * decode strings with a header-keyed XOR stream, and createChecker passes the key to a
 * HyBidAdapter. Each method steps the static state and seed counters, so its branches depend on
 * the calls made before it.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.KeyEvent;

import net.pubnative.lite.sdk.HyBid;

public final class HyBidProvider extends SdkProbe {
    // Counters that drive the branch selection in the methods below
    private static int state = 0;
    private static int seed = 1;
    /**
     * Stream key that is multiplied by each char's offset past the header and XORed in. Only its
     * low 16 bits survive the cast to char.
     */
    private static long streamCache = 4467967161972385851L;

    @Override
    public final String getName() {
        int next = state + 45;
        seed = next % 128;
        int deadChar;
        // The parity of next, which depends on state, picks the getDeadChar arguments and so the
        // decode length.
        if (next % 2 == 0) {
            deadChar = KeyEvent.getDeadChar(1, 1);
        } else {
            deadChar = KeyEvent.getDeadChar(0, 0);
        }
        String s = decode("",
                deadChar + 1).intern();
        next = state + 1;
        seed = next % 128;
        if (next % 2 == 0) {
            ((HyBidProvider) null).superHashCode();
            throw null;
        }
        return s;
    }

    @Override
    public final Class getTargetClass() {
        int next = seed + 27;
        state = next % 128;
        if (next % 2 != 0) {
            int trap = 2 / 0;
        }
        return HyBid.class;
    }

    @Override
    public final AdapterBase createChecker() {
        HyBidAdapter adapter = new HyBidAdapter(getKey());
        int next = seed + 111;
        state = next % 128;
        return adapter;
    }

    @Override
    public final String getKey() {
        int next = state + 113;
        seed = next % 128;
        int length;
        // The parity of next selects one of two length expressions for the same input.
        if (next % 2 != 0) {
            length = 1 - KeyEvent.keyCodeFromString("");
        } else {
            length = KeyEvent.keyCodeFromString("") * 1;
        }
        return decode("", length).intern();
    }

    // XORs each char after the 4-char header with a header char and the stream key
    private static String decode(String data, int length) {
        char[] chars = data != null ? data.toCharArray() : null;
        String decoded;
        // position and step live in XorStreamState, so the lock keeps concurrent decodes from
        // interleaving.
        synchronized (XorStreamState.lock) {
            char[] buffer = XorStreamState.prepare(streamCache, chars, length);
            // The first 4 chars are a header. They are not decoded themselves but are cycled as
            // key chars through position % 4, and the result drops them.
            XorStreamState.position = 4;
            while (XorStreamState.position < buffer.length) {
                XorStreamState.step = XorStreamState.position - 4;
                // Example: at position 6, step is 2 and header char 2 is used, so the char is
                // XORed with header[2] and with 2 * streamCache.
                buffer[XorStreamState.position] = (char) (int) (buffer[XorStreamState.position]
                        ^ buffer[XorStreamState.position % 4] ^ XorStreamState.step * streamCache);
                XorStreamState.position++;
            }
            decoded = new String(buffer, 4, buffer.length - 4);
        }
        return decoded;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
