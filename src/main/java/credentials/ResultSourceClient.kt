/*
 * Play services client for the credential service. BaseGmsClient binds using the start action and
 * checks the remote side against the service descriptor. It then wraps the returned binder in the
 * proxy, whose calls go to the remote service.
 */
package credentials

import android.content.Context
import android.os.IBinder
import android.os.Looper
import com.google.android.gms.common.internal.BaseGmsClient

/** The Play services client of the credential service. */
class ResultSourceClient(context: Context, looper: Looper) :
    BaseGmsClient<CredentialService>(context, looper, 352, null, null, null) {
    override fun getStartServiceAction() = "com.google.android.gms.identitycredentials.service.START"

    override fun getServiceDescriptor() = "com.google.android.gms.identitycredentials.internal.IIdentityCredentialService"

    override fun createServiceInterface(binder: IBinder): CredentialService = CredentialServiceProxy(binder)
}
