package com.ironsource.adqualitysdk.sdk.bridge;

// An expression that declares the identifier it holds.
abstract class HeaderHolder extends ChainHandler {
    abstract IdentifierExpression getExpression();
}
