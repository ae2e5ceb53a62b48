package app.ads

import app.di.ErrorSuccessCallback as FailureListener
import app.debug.ToastRunnable as LogActivityTask
import app.main.MainActivityRunnable as MainTask
import app.text.CommonHelpers
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.dalralin.android.debug.LogActivity
import com.dalralin.android.main.MainActivity
import com.dalralin.android.view.VerifyEmailView
import com.google.android.material.button.MaterialButton
import mirror.sync.MirrorRepository

/**
 * The app's callbacks on one untyped target, chosen by kind: the events-stat refresh of
 * MainActivity (25), the log sender of LogActivity (20), the notice list (27), the chats list (12).
 * The library members that the shrinker merged into this class stay in
 * DispatchHandlerLibraryParts, out of the build.
 */
class DispatchHandler : ViewBinding, FailureListener {
    // Selects which of the callback behaviours below this instance provides
    @JvmField
    val kind: Int
    @JvmField
    var target: Any? = null

    constructor(kind: Int) { this.kind = kind }
    constructor(kind: Int, target: Any?, extra: Any?) { this.kind = kind; this.target = target }
    constructor(target: Any?, kind: Int) { this.kind = kind; this.target = target }

constructor(mirrorRepository: MirrorRepository) { kind = 4; target = mirrorRepository }

constructor(group: ViewGroup) { kind = 3; target = group.getOverlay() }

constructor(view: VerifyEmailView, b1: MaterialButton, image: ImageView) { kind = 17; target = b1 }

constructor() { kind = 19; target = android.util.SparseArray<Any>() }

    override fun getRoot(): View { return target as View }

    fun shouldSkip(arg0: String): Boolean { return false }

    fun getVersion(): Int { return 1 }

    override fun toString(): String {
        return when (kind) {
            5 -> target as String
            else -> super.toString()
        }
    }

    override fun onError(arg0: String) {
        when (kind) {
       12 -> { }
       20 -> { val activity = target as LogActivity
activity.runOnUiThread(LogActivityTask(activity, 1)) }
       else -> { val adInfo = target as MainActivity
// After an error the refresh task is rescheduled 10 seconds later; a null handler or task throws
// here.
adInfo.refreshHandler!!.postDelayed(adInfo.refreshRunnable!!, 10000L) }
        }
    }

    override fun onSuccess() {
        when (kind) {
       12 -> { val fragment = target as app.chat.ChatsFragment
fragment.getActivity()?.runOnUiThread { fragment.chatAdapter.notifyDataSetChanged() } }
       20 -> { val activity = target as LogActivity
activity.runOnUiThread(LogActivityTask(activity, 0)) }
       else -> { val adInfo = target as MainActivity
adInfo.runOnUiThread(MainTask(adInfo, 7))
adInfo.refreshHandler!!.postDelayed(adInfo.refreshRunnable!!, 10000L) }
        }
    }

    /** The signed-in user's profile as a flow, loaded on first collection (the email screen's). */
    fun userProfileFlowFor() = CommonHelpers.userProfileFlowFor(this)

    suspend fun getMirrors(): Result<Any?> {
        return (target as MirrorRepository).loadMirrors()
    }

}
