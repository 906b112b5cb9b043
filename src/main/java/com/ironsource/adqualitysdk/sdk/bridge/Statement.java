package com.ironsource.adqualitysdk.sdk.bridge;

// A statement of a script.
public abstract class Statement {
    public abstract EvalResult execute(Scope scope, Context2 context);

    // The parts of the statement that are printed apart; a plain statement has none.
    public int countParts(Scope scope) {
        return 0;
    }
}
