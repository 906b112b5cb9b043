/*
 * Base for statements that carry a byte tag which sets repeat counts for text. The prefix appends
 * one decoded unit tag times and the suffix appends it tag - 1 times. Both helpers are protected
 * and final, so subclasses use them as given.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public abstract class TaggedStage extends Statement {
private static long seed = -9019254268343255734L;
    private final byte tag;

    public TaggedStage(byte tag) {
        this.tag = tag;
    }

    protected final void appendPrefix(StringBuilder sb) {
        appendRepeated(sb, tag);
    }

    protected final void appendSuffix(StringBuilder sb) {
        // With tag 3 the prefix gets three copies and the suffix two; a tag of 0 or below adds
        // nothing to either.
        appendRepeated(sb, tag - 1);
    }

    private static void appendRepeated(StringBuilder sb, int count) {
        for (int i = 0; i < count; i++) {
            sb.append(decodeString("", 27967).intern());
        }
    }

    // Decodes an encrypted string constant.
    private static String decodeString(String data, int key) {
        char[] buffer = data != null ? data.toCharArray() : null;
        // Each char is XORed with index * key and with seed, then cut to 16 bits. This runs under
        // XorState2's lock because index and keyValue are shared, and null data fails at
        // buffer.length.
        synchronized (XorState2.lock) {
            XorState2.keyValue = key;
            char[] result = new char[buffer.length];
            XorState2.index = 0;
            while (XorState2.index < buffer.length) {
                result[XorState2.index] = (char) (buffer[XorState2.index] ^ XorState2.index * XorState2.keyValue
                        ^ seed);
                XorState2.index++;
            }
            return new String(result);
        }
    }
}
