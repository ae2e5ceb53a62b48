package app.chat

import app.ads2.PurchaseTracker
import app.ads2.ShowDenyReason
import app.chat.model.ChatMessage
import app.di.AppConfig
import app.di.BonusMode
import app.log.Logger2
import app.main.MainActivityRunnable
import app.photos.ProfilePhotosFragment
import app.dispatch2.DispatchTask as ResultCodeTask
import com.dalralin.android.main.MainActivity
import java.util.ArrayList

/**
 * Routes one chat notification to its owner by type: 0 chats list, 1 single chat, 2 main activity
 * interstitial gate, other values profile photos.
 */
class ChatActionDispatcher(val target: Any, val type: Int) {
    fun dispatch(flags: Int, code: Int, list: ArrayList<ChatMessage>, z: Boolean) {
        val host = target
        when (type) {
            0 -> (host as ChatsFragment).activity!!.runOnUiThread(
                ChatListUpdateTask(
                    this, flags, code, list,
                    0
                )
            )

            1 -> (host as ChatFragment).screenActivity.runOnUiThread(
                ChatUpdateTask(this, code, flags, list, z)
            )

            2 -> {
                // Only code 101 can lead to a message interstitial.
                if (code == 101) {
                    val activity = host as MainActivity
                    val application = activity.app
                    // In OLD_COMBINED mode, enough messages must also have been sent since the
                    // last purchase before the per-interstitial count is checked.
                    if (application.bonusMode == BonusMode.OLD_COMBINED) {
                        val purchaseMessages =
                            application.getPreferences().getInt("messagesAfterPurchase", 0)
                        if (purchaseMessages < AppConfig.messageAmountBeforeAd) {
                            Logger2.logger.warn(
                                "Skipped message-inter because not enough messages after last purchase (" +
                                    purchaseMessages + " < " + AppConfig.messageAmountBeforeAd + ")"
                            )
                            PurchaseTracker.trackInterMissing(
                                ShowDenyReason.COOLDOWN,
                                AppConfig.interMessageSendAd.key as String
                            )
                            return
                        }
                    }
                    val mode = activity.app.bonusMode
                    val threshold: Int
                    threshold = when (mode) {
                        BonusMode.OLD_COMBINED -> {
                            AppConfig.messageAmountBeforeAd
                        }

                        // BY_BONUSES_ONLY needs three messages since the last message
                        // interstitial; the log text still shows the configured amount, not this
                        // threshold.
                        BonusMode.BY_BONUSES_ONLY -> 3
                    }
                    val interMessages = activity.app.getPreferences()
                        .getInt("messagesAmountAfterMessageInter", 0)
                    if (interMessages < threshold) {
                        val logger = Logger2.logger
                        logger.warn(
                            "Skipped message-inter because not enough messages after last message-inter (" +
                                interMessages + " < " + AppConfig.messageAmountBeforeAd + ")"
                        )
                        PurchaseTracker.trackInterMissing(
                            ShowDenyReason.COOLDOWN,
                            AppConfig.interMessageSendAd.key as String
                        )
                    } else {
                        val runnable = MainActivityRunnable(activity, 6)
                        activity.runOnUiThread(runnable)
                    }
                }
            }

            else -> {
                val fragment = host as ProfilePhotosFragment
                // Work is posted only while the fragment is attached and visible, so no UI task
                // runs against a detached fragment.
                if (fragment.isAdded() && fragment.isVisible()) {
                    val task = ResultCodeTask(this, code, 4)
                    fragment.activity!!.runOnUiThread(task)
                }
            }
        }
    }
}
