/*
 * Runs one of several main-activity tasks, chosen by an integer type fixed at construction, so the
 * same class can be posted for different jobs. Its cases show interstitials and move queued
 * notification requests into the bottom notification list. Others start a background fetch whose
 * results return through a dispatch handler, refresh the badges and banner, equalise label widths
 * or check for updates. Any type not listed falls through to a badge refresh.
 */
package app.main

import app.ads2.Analytics
import android.widget.TextView
import app.task3.TaskRunnable as BackgroundAction
import app.chat.ChatFragment
import app.chat.ChatManager
import com.dalralin.android.main.MainActivity
import app.di.AppConfig
import app.di.BonusMode
import app.di.InteractionAdapter
import app.di.ListenerRegistry
import app.di.SessionStore
import delayed.DelayedAction
import app.ads.DispatchHandler
import androidx.lifecycle.Lifecycle
import timber.log.Timber
import java.util.Random

class MainActivityRunnable(
    private val activity: MainActivity,
    private val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            TYPE_SHOW_FIRST_LOADED_SECTION,
            -> {
                // Guarded by isFinishing so that no ad is shown over a closing activity.
                if (!activity.isFinishing) {
                    activity.showInterByName("start")
                }
            }

            TYPE_LOAD_NOTIFICATIONS -> {
                // Posts the banner refresh with a random delay of 500 to 3000 ms (nextInt(2501)
                // gives 0..2500), before and regardless of the notification check below.
                activity.bannerHandler!!.postDelayed(
                    activity.bannerRefreshRunnable!!,
                    (Random().nextInt(2501) + 500).toLong())
                val adapter = activity.notificationsAdapter!!
                val size = adapter.items.size
                // Only one queued request is taken per run, and none while the list is at its
                // configured maximum.
                if (size < AppConfig.maxBottomNotificationsAmount) {
                    val request = SessionStore.getInstance().getCounters().ready.poll()
                    if (request != null) {
                        // type 3 popups are skipped when the conversation already holds the item
                        if (request.type != 3 || (ChatManager.getInstance()
                                .getConversation(request.user.id)?.messages?.find { it.id == request.messageId.toLong() }) == null
                        ) {
                            ListenerRegistry.getInstance().notifyListeners(request, null)
                            // While a chat is open, the request has already gone to the listeners
                            // but is not added to the list; it was polled, so it is not shown
                            // later.
                            if (activity.currentFragment is ChatFragment) return
                            Analytics.logEvent(null, "popup_popupShowed")
                            val adapter1: InteractionAdapter = activity.notificationsAdapter!!
                            // Stamps the display time, appends the request at the end and
                            // schedules DelayedAction type 7 for this adapter ten seconds later.
                            request.createdDate = System.currentTimeMillis()
                            adapter1.items.add(request)
                            adapter1.notifyItemInserted(adapter1.items.size - 1)
                            adapter1.handler.postDelayed(DelayedAction(adapter1, 7), 10000L)
                        }
                    }
                }
            }
            TYPE_LOAD_FEED_RECOS -> {
                val items = SessionStore.getInstance()
                // The fetch runs on a new plain thread, and its results are dispatched through
                // handler code 25.
                val dispatchHandler = DispatchHandler(activity, 25)
                Thread(
                    BackgroundAction(13, items, dispatchHandler)
                ).start()
            }
            // Posted when the events were fetched (TaskRunnable 13, DispatchHandler 25): the
            // counters and badges follow the counts the events just set.
            TYPE_LOAD_BANNER -> {
                activity.updateBanner()
                activity.updateSectionBadges()
            }
            TYPE_RESIZE_NAMES -> {
                // Starts at -1 so that any visible label's width wins; for example, visible widths
                // 120 and 90 with the third label hidden give all three a minimum width of 120.
                var newWidth = -1
                if (activity.likedLabel.visibility == TextView.VISIBLE) {
                    if (activity.likedLabel.width > newWidth) {
                        newWidth = activity.likedLabel.width
                    }
                }
                if (activity.visitorsLabel.visibility == TextView.VISIBLE) {
                    if (activity.visitorsLabel.width > newWidth) {
                        newWidth = activity.visitorsLabel.width
                    }
                }
                if (activity.matchedLabel.visibility == TextView.VISIBLE) {
                    if (activity.matchedLabel.width > newWidth) {
                        newWidth = activity.matchedLabel.width
                    }
                }
                activity.likedLabel.minWidth = newWidth
                activity.visitorsLabel.minWidth = newWidth
                activity.matchedLabel.minWidth = newWidth
            }
            TYPE_CHECK_FOR_UPDATE -> {
                if (!activity.isFinishing) {
                    activity.checkForUpdate()
                }
            }
            TYPE_SHOW_MESSAGE_RECEIVE_INTER -> {
                val inter = AppConfig.messageReceiveAd
                // As an expression without else, this when must cover every BonusMode value; the
                // mode decides whether the ad is shown from its config object or looked up by
                // name.
                val shown: Boolean =
                    when (activity.app.bonusMode) {
                        BonusMode.OLD_COMBINED -> {
                            activity.showInter(inter)
                        }
                        BonusMode.BY_BONUSES_ONLY -> {
                            activity.showInterByName(inter.name)
                        }
                    }
                // Resets the count of messages since the last message interstitial only when one
                // was actually shown.
                if (shown) {
                    activity.app.getPrefs().edit()
                        .putInt("messagesAmountAfterMessageInter", 0)
                        .apply()
                } else Timber.w(
                    "Message-inter is not shown " + "because adapter has a problem"
                )
            }

            TYPE_UPDATE_BOTTOM_NAV -> {
                // Badges are refreshed only while the activity is at least resumed and not
                // finishing; in other states the request is dropped.
                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && !activity.isFinishing) {
                    activity.updateSectionBadges()
                }
            }
            TYPE_SEARCH_SECTION -> activity.showSection(2, null)
            else -> {
                activity.updateSectionBadges()
            }
        }
    }

    /**
     * These are private, so callers elsewhere pass the raw numbers 0 to 8.
     */
    companion object {
        private const val TYPE_SHOW_FIRST_LOADED_SECTION = 0
        private const val TYPE_LOAD_NOTIFICATIONS = 1
        private const val TYPE_LOAD_FEED_RECOS = 2
        private const val TYPE_RESIZE_NAMES = 3
        private const val TYPE_CHECK_FOR_UPDATE = 4
        private const val TYPE_UPDATE_BOTTOM_NAV = 5
        private const val TYPE_SHOW_MESSAGE_RECEIVE_INTER = 6
        private const val TYPE_LOAD_BANNER = 7
        private const val TYPE_SEARCH_SECTION = 8
    }
}
