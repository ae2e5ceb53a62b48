/*
 * Receives binder transactions for identity credential callbacks and completes a Task with the
 * outcome of a get-credential request. Each handled code reads a Status and a typed response from
 * the Parcel and calls enforceNoDataAvail. Code 1 then passes both to
 * TaskUtil.setResultOrApiException with resultSource, and codes 2 to 5 throw
 * UnsupportedOperationException. Any other code returns false.
 */
package app.identity

import android.os.Parcel
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.identitycredentials.ClearRegistryResponse
import com.google.android.gms.identitycredentials.PendingGetCredentialHandle
import com.google.android.gms.identitycredentials.PendingImportCredentialsHandle
import com.google.android.gms.identitycredentials.RegisterExportResponse
import com.google.android.gms.identitycredentials.RegistrationResponse
import com.google.android.gms.internal.identity_credentials.zzb
import com.google.android.gms.internal.identity_credentials.zzc
import com.google.android.gms.tasks.TaskCompletionSource

internal class IdentityCredentialCallbacks(
    private val resultSource: TaskCompletionSource<PendingGetCredentialHandle>
) : zzb("com.google.android.gms.identitycredentials.internal.IIdentityCredentialCallbacks") {

    override fun dispatchTransaction(
        code: Int,
        data: Parcel,
        reply: Parcel?,
        flags: Int
    ): Boolean {
        when (code) {
            1 -> {
                val status = zzc.zza<Status>(data, Status.CREATOR)
                val result = zzc.zza<PendingGetCredentialHandle>(data, PendingGetCredentialHandle.CREATOR)
                // The check runs after both reads and before resultSource is touched, so the
                // parcel is verified before the task is completed.
                enforceNoDataAvail(data)
                // Completes resultSource with the handle when the status is a success, and fails
                // it with an ApiException otherwise.
                TaskUtil.setResultOrApiException(status, result, resultSource)
            }

            // Only the get-credential callback is handled; the others are read and rejected.
            2 -> {
                val status = zzc.zza<Status>(data, Status.CREATOR)
                val result = zzc.zza<RegistrationResponse>(data, RegistrationResponse.CREATOR)
                enforceNoDataAvail(data)
                // The payload is still read and checked before throwing, so the parcel is consumed
                // the same way as for code 1.
                throw UnsupportedOperationException()
            }

            3 -> {
                val status = zzc.zza<Status>(data, Status.CREATOR)
                val result = zzc.zza<ClearRegistryResponse>(data, ClearRegistryResponse.CREATOR)
                enforceNoDataAvail(data)
                throw UnsupportedOperationException()
            }

            4 -> {
                val status = zzc.zza<Status>(data, Status.CREATOR)
                val result = zzc.zza<PendingImportCredentialsHandle>(data, PendingImportCredentialsHandle.CREATOR)
                enforceNoDataAvail(data)
                throw UnsupportedOperationException()
            }

            5 -> {
                val status = zzc.zza<Status>(data, Status.CREATOR)
                val result = zzc.zza<RegisterExportResponse>(data, RegisterExportResponse.CREATOR)
                enforceNoDataAvail(data)
                throw UnsupportedOperationException()
            }

            else -> return false
        }
        // Returning true marks the code as handled; only code 1 gets here, since codes 2 to 5
        // throw first.
        return true
    }
}
