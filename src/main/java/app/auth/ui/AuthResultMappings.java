/*
 * Builds a lookup table from each AuthResult ordinal to a case number from 1 to 5, so a switch
 * over AuthResult can branch on fixed integers. Constants not listed here keep the value 0.
 */
package app.auth.ui;

import app.auth.AuthResult;

public abstract class AuthResultMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[AuthResult.values().length];
        // Each entry has its own guard, so a missing constant leaves only its own slot at 0.
        try {
            is[AuthResult.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[AuthResult.BACKEND_USER_NOT_EXIST_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[AuthResult.BACKEND_USER_DELETED_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[AuthResult.FIREBASE_USER_ERROR_COLLISION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[AuthResult.PROVIDER_USER_CANCELLED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
