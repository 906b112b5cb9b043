package com.ironsource.adqualitysdk.sdk.bridge;

// A request for a resource: its name and the key it is cached under.
public abstract class LoadRequest {
    private final String name;
    private final String secondaryKey;

    LoadRequest(String name, String secondaryKey) {
        this.name = name;
        this.secondaryKey = secondaryKey;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryKey() {
        return name;
    }

    public String getSecondaryKey() {
        return secondaryKey;
    }

    public String getCacheKey() {
        return getPrimaryKey() + getSecondaryKey();
    }

    // A request for a resource of a given version.
    public static class KeyedRequest extends LoadRequest {
        public KeyedRequest(String name, String version) {
            super(name, version);
        }
    }

    // A request for a resource that the SDK's settings give a token for; the token takes the version's place.
    public static final class TokenedRequest extends KeyedRequest {
        private final String token;

        public TokenedRequest(String name, String version, String token) {
            super(name, version);
            this.token = token;
        }

        @Override
        public String getSecondaryKey() {
            return token;
        }
    }
}
