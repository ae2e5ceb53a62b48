/*
 * Holds the single IdentityCredentials.API descriptor, built once at class load from a fresh
 * client key and an IdentityCredentialsClientBuilder.
 */
package app.identity;

import com.google.android.gms.common.api.Api;

public abstract class IdentityCredentialsConstants {
    public static final Api API;

    static {
        Api.ClientKey key = new Api.ClientKey();
        API = new Api<>("IdentityCredentials.API", new IdentityCredentialsClientBuilder(), key);
    }
}
