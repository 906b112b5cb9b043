package com.ironsource.adqualitysdk.sdk.bridge;

// A statement that is only a constant; conditionals print it on their own line.
abstract class StringConstant extends Statement {
}
