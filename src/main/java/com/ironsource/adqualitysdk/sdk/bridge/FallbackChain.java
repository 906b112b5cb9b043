/*
 * Runs a loop statement built from three handlers and a body. The first handler runs once as
 * setup, the second is resolved as the condition before each pass, then the body Statement runs,
 * then the third handler runs. A break from the body ends the loop with an empty result, and a
 * return result is handed back unchanged so callers can keep unwinding. Null first and third
 * stages are skipped, and equals, hashCode and toString cover the same four fields.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public final class FallbackChain extends Statement {
private static long seed = -3773275213520157101L;
    private final ChainHandler first;
    private final ChainHandler second;
    private final ChainHandler third;
    private final Statement fallback;

    public FallbackChain(ChainHandler first, ChainHandler second, ChainHandler third, Statement fallback) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fallback = fallback;
    }

    @Override
    public final EvalResult execute(Scope scope, Context2 ctx) {
        // The setup stage's result is discarded; only its effects on scope count.
        runStage(first, scope, ctx);

        // second has no null check, so a condition handler is required; the loop ends once its
        // result is false.
        while (second.resolve(scope, ctx).asBoolean()) {
            EvalResult fallbackResult = fallback.execute(scope, ctx);
            if (fallbackResult.isBreak()) {
                return new EvalResult(null);
            }
            if (fallbackResult.isReturn()) {
                return fallbackResult;
            }

            // Runs only after a body pass that neither broke nor returned, so the update comes
            // after the body.
            runStage(third, scope, ctx);
        }

        return new EvalResult(null);
    }

    /**
     * A missing stage acts as a no-op that yields an empty result.
     */
    private static EvalResult runStage(ChainHandler stage, Scope scope, Context2 ctx) {
        if (stage != null) {
            return stage.resolve(scope, ctx);
        }
        return new EvalResult(null);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The separators are decoded on each call and interned; a null optional stage is left out,
        // but its separator is still written.
        sb.append(decodeString("", 1).intern());
        if (first != null) {
            sb.append(first);
        }
        sb.append(decodeString("", 1).intern());
        sb.append(second);
        sb.append(decodeString("", 1).intern());
        if (third != null) {
            sb.append(third);
        }
        sb.append(decodeString("", 1).intern());
        sb.append(fallback);
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        FallbackChain other = (FallbackChain) obj;

        if (first != null ? !first.equals(other.first) : other.first != null) {
            return false;
        }

        if (second != null ? !second.equals(other.second) : other.second != null) {
            return false;
        }

        if (third != null ? !third.equals(other.third) : other.third != null) {
            return false;
        }

        return fallback != null ? fallback.equals(other.fallback) : other.fallback == null;
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        // Order-dependent 31-multiplier hash: if first hashes to 1 and the rest are null, hash
        // goes 0, 1, 31, 961, 29791.
        hash = 31 * hash + (first != null ? first.hashCode() : 0);
        hash = 31 * hash + (second != null ? second.hashCode() : 0);
        hash = 31 * hash + (third != null ? third.hashCode() : 0);
        hash = 31 * hash + (fallback != null ? fallback.hashCode() : 0);
        return hash;
    }

    // Decodes an encrypted string constant.
    private static String decodeString(String data, int key) {
        char[] buffer = data != null ? data.toCharArray() : null;
        synchronized (DecryptState.lock) {
            char[] result = DecryptState.prepare(FallbackChain.seed, buffer, key);
            DecryptState.position = 4;
            // The first four prepared chars act as a repeating key: each later char is XORed with
            // result[position % 4] and with (position - 4) * seed, and only the chars after those
            // four are returned.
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
