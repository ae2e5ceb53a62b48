/*
 * Binder-backed implementation of IdentityCredentialsService that passes the remote binder and
 * interface descriptor straight to its superclass.
 */
package app.identity;

import android.os.IBinder;

import com.google.android.gms.internal.identity_credentials.zza;

public final class IdentityCredentialsClient extends zza implements IdentityCredentialsService {
    public IdentityCredentialsClient(IBinder iBinder, String descriptor) {
        super(iBinder, descriptor);
    }
}
