/*
 * Probes for the FairBid class: getName and getKey map encoded input through charTable with
 * decodeChars, and createChecker wraps the key in a LabelHandler. decodeChars picks its source by
 * the static flags: the bytes of encoded when useByteSource is set, else the chars of text, else
 * the codes array. With both flags true as initialised, the byte path runs and text and codes are
 * ignored. The parity of cursor and nextCursor chooses branches, and in getKey the branch changes
 * the shift passed in.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.PointF;
import android.view.ViewConfiguration;

import com.fyber.FairBid;

public final class FairBidProvider extends SdkProbe {
    // Counters that only drive the opaque branches below.
    private static int cursor = 0;
    private static int nextCursor = 1;
    private static boolean useCharSource = true;
    private static boolean useByteSource = true;
    /**
     * Subtracted from every table char looked up, so a table char of 140 yields output char 7.
     */
    private static int salt = 133;
    /**
     * Indexed by each code plus or minus shift; every resulting index must fall inside it.
     */
    private static char[] charTable = {};

    @Override
    public final String getName() {
        int ignored = 2 % 2;
        int step = cursor + 67;
        nextCursor = step % 128;
        int parity = step % 2;
        // getJumpTapTimeout() >> 16 is 0 for any timeout below 65536 ms, which makes the shift
        // 127.
        String name = decodeChars(null, 127 - (ViewConfiguration.getJumpTapTimeout() >> 16), null,
                "")
                .intern();
        int step2 = cursor + 95;
        nextCursor = step2 % 128;
        // With cursor at its initial 0, step2 is 95, which is odd, so case 1 returns the name.
        switch (step2 % 2 == 0 ? 0 : 1) {
            case 1:
                return name;
            default:
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
        }
    }

    @Override
    public final Class getTargetClass() {
        int ignored = 2 % 2;
        int step = nextCursor + 1;
        cursor = step % 128;
        // With nextCursor at its initial 1, step is 2, which is even, so the default case returns
        // FairBid.class.
        switch (step % 2 != 0 ? 93 : 27) {
            case 93:
                {
                    Class<FairBid> target = FairBid.class;
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            default:
                return FairBid.class;
        }
    }

    @Override
    public final AdapterBase createChecker() {
        int ignored = 2 % 2;
        // getKey runs first, so the LabelHandler gets a freshly decoded key.
        LabelHandler labelHandler = new LabelHandler(getKey());
        int step = nextCursor + 49;
        cursor = step % 128;
        int parity = step % 2;
        return labelHandler;
    }

    @Override
    public final String getKey() {
        int ignored = 2 % 2;
        int step = cursor + 93;
        nextCursor = step % 128;
        String decoded;
        // Case 0 uses shift 127, since PointF.length(0, 0) is 0. The default case measures (0, 2),
        // gets sign 1, and 73 % 1 gives shift 0, so the two branches decode the same input with
        // different shifts.
        switch (step % 2 == 0 ? 1 : 0) {
            case 0:
                {
                    float length = PointF.length(0.0F, 0.0F);
                    decoded = decodeChars(null, 127 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), null,
                            "");
                    break;
                }
            default:
                {
                    float length = PointF.length(0.0F, 2.0F);
                    decoded = decodeChars(null, 73 % (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), null,
                            "");
                    break;
                }
        }
        String key = decoded.intern();
        int step2 = cursor + 97;
        nextCursor = step2 % 128;
        int parity = step2 % 2;
        return key;
    }

    // Maps each code, read backwards and moved by shift, through the char table.
    private static String decodeChars(String text, int shift, int[] codes, String encoded) {
        try {
            // getBytes(String) declares UnsupportedEncodingException, which is why the body sits
            // in a try that rethrows through sneakyThrow.
            byte[] bytes = (byte[]) (encoded != null ? encoded.getBytes("") : encoded);
            char[] chars = (char[]) (text != null ? text.toCharArray() : text);
            String result;
            // Length and index are shared CharArrayCipher statics, so the lock keeps concurrent
            // decodes from sharing loop state.
            synchronized (CharArrayCipher.decodeCharsLock) {
                char[] table = charTable;
                int base = salt;
                if (useByteSource) {
                    char[] output = new char[CharArrayCipher.length = bytes.length];
                    CharArrayCipher.charInt = 0;
                    while (CharArrayCipher.charInt < CharArrayCipher.length) {
                        // Bytes are read from the end and shift is added before indexing, so byte
                        // 3 with shift 127 reads table[130]; a negative byte lowers the index.
                        output[CharArrayCipher.charInt] = (char) (table[bytes[CharArrayCipher.length - 1 - CharArrayCipher.charInt] + shift] - base);
                        CharArrayCipher.charInt++;
                    }
                    return new String(output);
                }
                if (useCharSource) {
                    char[] output = new char[CharArrayCipher.length = chars.length];
                    CharArrayCipher.charInt = 0;
                    while (CharArrayCipher.charInt < CharArrayCipher.length) {
                        // The char and code paths subtract shift instead of adding it, so the same
                        // table index needs a code 2 × shift higher than on the byte path.
                        output[CharArrayCipher.charInt] = (char) (table[chars[CharArrayCipher.length - 1 - CharArrayCipher.charInt] - shift] - base);
                        CharArrayCipher.charInt++;
                    }
                    return new String(output);
                }
                // This path is reached only when both flags are false, and codes must then be
                // non-null.
                char[] output = new char[CharArrayCipher.length = codes.length];
                CharArrayCipher.charInt = 0;
                while (CharArrayCipher.charInt < CharArrayCipher.length) {
                    output[CharArrayCipher.charInt] = (char) (table[codes[CharArrayCipher.length - 1 - CharArrayCipher.charInt] - shift] - base);
                    CharArrayCipher.charInt++;
                }
                result = new String(output);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged while
        // the signature promises only a RuntimeException.
        throw (T) thrown;
    }
}
