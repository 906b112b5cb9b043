/*
 * Wraps one handler as a statement: execute delegates to the handler's resolve, or yields an empty
 * result when there is no handler. equals and hashCode depend only on the wrapped handler, and
 * toString appends a decoded suffix. decodeString uses the same four-char XOR scheme as
 * FallbackChain, keyed by this class's seed.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public class StageWrapper extends Statement {
private static long seed = -1570867619190363659L;
    private final ChainHandler inner;

    public StageWrapper(ChainHandler inner) {
        this.inner = inner;
    }

    /**
     * Package-private access to the wrapped handler, which may be null.
     */
    final ChainHandler getWrapped() {
        return inner;
    }

    @Override
    public EvalResult execute(Scope ctx, Context2 complete) {
        if (inner != null) {
            return inner.resolve(ctx, complete);
        }
        return new EvalResult(null);
    }

    @Override
    public String toString() {
        if (inner != null) {
            return inner + decodeString("", 1).intern();
        } else {
            return decodeString("", 1).intern();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain
        // StageWrapper.
        if (obj == null || getClass() != obj.getClass()) return false;
        StageWrapper that = (StageWrapper) obj;
        if (inner != null) {
            return inner.equals(that.inner);
        }

        return that.inner == null;
    }

    @Override
    public int hashCode() {
        int result;
        if (inner != null) {
            result = inner.hashCode();
        } else {
            result = 0;
        }
        return result;
    }

    // Decodes an encrypted string constant.
    private static String decodeString(String data, int key) {
        char[] buffer = data != null ? data.toCharArray() : null;
        // Locks DecryptState because position and temp are shared statics.
        synchronized (DecryptState.lock) {
            char[] result = DecryptState.prepare(StageWrapper.seed, buffer, key);
            DecryptState.position = 4;
            while (DecryptState.position < result.length) {
                DecryptState.temp = DecryptState.position - 4;
                result[DecryptState.position] = (char) (result[DecryptState.position] ^ result[DecryptState.position % 4]
                        ^ DecryptState.temp * seed);
                DecryptState.position++;
            }
            return new String(result, 4, result.length - 4);
        }
    }
}
