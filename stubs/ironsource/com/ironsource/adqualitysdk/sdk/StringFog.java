// Stand-in: the ironSource Ad Quality SDK is not served by Maven; only the called member is here.
package com.ironsource.adqualitysdk.sdk;

public final class StringFog {
    private StringFog() {
    }

    /** The SDK's string decoding is not part of the stand-in: it refuses. */
    public static String decrypt(String data, String key) {
        throw new UnsupportedOperationException("ironSource StringFog stand-in");
    }
}
