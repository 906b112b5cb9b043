package com.ironsource.adqualitysdk.sdk.bridge;

// The SDK's clients of a web view.
final class ClientBridge {
    // A web view client of the SDK that stands in front of the app's own.
    interface ClientListener {
    }
}
