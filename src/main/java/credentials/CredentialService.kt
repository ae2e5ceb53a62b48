package credentials

import android.os.IInterface

/** The Play services credential service, as its binder interface. */
interface CredentialService : IInterface
