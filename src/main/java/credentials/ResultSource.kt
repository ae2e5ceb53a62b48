/*
 * A local binder that is its own interface, so it can be passed across a binder call while the
 * completion source waits for the service's answer.
 */
package credentials

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import com.google.android.gms.tasks.TaskCompletionSource

/** The binder callback of a credential request; the service's answer completes [source]. */
class ResultSource(@JvmField val source: TaskCompletionSource<*>) : Binder(), IInterface {
    override fun asBinder(): IBinder = this
}
