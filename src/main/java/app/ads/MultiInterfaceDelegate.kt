package app.ads

import android.view.View

import androidx.fragment.app.Fragment

import app.ads2.Analytics
import app.ads2.AnalyticsEvents
import app.ads2.PurchaseTracker

import app.auth.ui.DialogRunnable
import app.auth.ui.PasswordResetDialog

import app.chat.ChatManager
import app.chat.ChatsFragment

import app.brivofen.BrivoFenFragment

import app.di.ErrorSuccessCallback

import app.log.Logger2
import com.dalralin.android.R

/**
 * One class serves many unrelated callbacks. Each method casts delegate to the type it expects, so
 * an instance only works for the callbacks that match whatever was passed to the constructor. The
 * library callbacks that were merged into this class stay in MultiInterfaceDelegateLibraryParts,
 * out of the build.
 */
class MultiInterfaceDelegate(@JvmField var delegate: Any?) : ErrorSuccessCallback {

    constructor() : this(null)

    fun onProfilesReset() {
        val fragment = delegate as BrivoFenFragment?
        if (!fragment!!.isAdded) {
            return
        }

        fragment.openProfile(fragment.currentProfile)
        fragment.cooldownActive = true
        // Resets the stored viewed count so the profile cycle starts over.
        fragment.cuApplication.preferences.edit().putInt("brivoFenViewedProfileAmount", 0).apply()
        fragment.updateAiVisibility()
    }

    fun updateEmptyView() {
        val fragment = delegate as ChatsFragment?
        if (!fragment!!.isAdded) {
            return
        }

        var count = fragment.chatAdapter.items.size
        // The list is shown if either the adapter or ChatManager has conversations, even while the
        // adapter is still empty.
        if (count > 0 || ChatManager.getInstance().conversations.size > 0) {
            // Visibility is changed only when it differs, so the count panel is refreshed only on a real
            // transition from hidden to shown.
            if (fragment.recyclerView.visibility != View.VISIBLE) {
                fragment.recyclerView.visibility = View.VISIBLE
                fragment.updateCountPanel()
            }
            if (fragment.placeholderPanel.visibility != View.GONE) {
                fragment.placeholderPanel.visibility = View.GONE
            }
        } else {
            fragment.recyclerView.visibility = View.GONE
            fragment.placeholderPanel.visibility = View.VISIBLE
        }
        count = fragment.chatAdapter.items.size
        fragment.statusText.text = fragment.getString(R.string.chat_unread_count, count)
    }

    override fun onError(errorMessage: String?) {
        Logger2.logger.error(errorMessage, *arrayOfNulls<Any>(0))
        Analytics.logEvent(null, "resetPass_resetError")
        PurchaseTracker.trackEventWithParams(AnalyticsEvents.forgotPasswordSendResult, Pair("success", "no"))
        val fragment: Fragment? = delegate as PasswordResetDialog?
        if (!fragment!!.isAdded || fragment.getActivity() == null) {
            return
        }

        val activity = fragment.getActivity()
        activity!!.runOnUiThread(DialogRunnable(this, 1))
    }

    override fun onSuccess() {
        Analytics.logEvent(null, "resetPass_resetSuccess")
        PurchaseTracker.trackEventWithParams(AnalyticsEvents.forgotPasswordSendResult, Pair("success", "yes"))
        val fragment: Fragment? = delegate as PasswordResetDialog?
        if (!fragment!!.isAdded || fragment.getActivity() == null) {
            return
        }

        val activity = fragment.getActivity()
        activity!!.runOnUiThread(DialogRunnable(this, 0))
    }
}
