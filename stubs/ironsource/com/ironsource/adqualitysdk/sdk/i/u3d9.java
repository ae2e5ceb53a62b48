// Stand-in: the ironSource Ad Quality SDK is not served by Maven; only the called member is here.
package com.ironsource.adqualitysdk.sdk.i;

public final class u3d9 {
    private u3d9() {
    }

    /** Appends first, second and third to builder and returns its text. */
    public static String ﾒ(String first, String second, StringBuilder builder, String third) {
        return builder.append(first).append(second).append(third).toString();
    }
}
