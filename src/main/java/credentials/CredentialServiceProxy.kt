package credentials

import android.os.IBinder
import com.google.android.gms.internal.identity_credentials.zza

/** Calls the credential service over its binder. */
class CredentialServiceProxy(remote: IBinder) :
    zza(remote, "com.google.android.gms.identitycredentials.internal.IIdentityCredentialService"), CredentialService
