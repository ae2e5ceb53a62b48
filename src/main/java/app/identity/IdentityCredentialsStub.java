/*
 * Abstract base implementing IdentityCredentialsService; its constructor passes null to the
 * superclass, and version is the constant 0.
 */
package app.identity;

import com.google.android.gms.internal.identity_credentials.zzb;

public abstract class IdentityCredentialsStub extends zzb implements IdentityCredentialsService {
    public static final int version = 0;

    protected IdentityCredentialsStub() {
        super(null);
    }
}
