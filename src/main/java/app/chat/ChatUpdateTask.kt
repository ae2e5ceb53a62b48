/*
 * Applies one chat change to a ChatFragment. eventType picks a group of changes, changeFlags picks
 * the case within it, and items carries the affected ChatMessage objects, cast in each branch. It
 * first fills the fragment's chatInfo from ChatManager while the fragment is still on its first
 * load. It then updates adapter rows and message statuses, the refresh indicator, the overlay or
 * the empty state, or starts the purchase or bonus flow in MainActivity. It touches views and
 * adapter notifications, which Android allows only on the main thread.
 */
package app.chat

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import app.theme3.ThemeUtils
import app.ads2.Analytics
import app.chat.model.ChatMessage
import app.di.BonusMode
import app.main.MainActivityRunnable
import com.dalralin.android.main.MainActivity
import com.dalralin.android.purchase.PurchaseActivity

class ChatUpdateTask(
    val holder: ChatActionDispatcher,
    val eventType: Int,
    val changeFlags: Int,
    val items: ArrayList<*>,
    val forceReload: Boolean
) : Runnable {

    override fun run() {
        // The dispatcher's target must be a ChatFragment; any other type throws ClassCastException
        // here.
        val chatFragment = holder.target as ChatFragment

        // firstLoad stays true until ChatManager returns a conversation, so the lookup repeats on
        // every run until then.
        if (chatFragment.firstLoad) {
            val chatInfo = ChatManager.getInstance().getConversation(chatFragment.userId)
            if (chatInfo != null) {
                chatFragment.chatInfo = chatInfo
                chatFragment.firstLoad = false
            }
        }

        when (eventType) {
            101 -> {
                when (changeFlags) {
                    2 -> {
                        val chatItems = items as ArrayList<ChatMessage>
                        // Each message is inserted or updated; onReady runs afterwards only while
                        // the fragment is not visible.
                        for (chatItem in chatItems) {
                            chatFragment.adapter!!.upsertMessage(chatItem, true)
                        }
                        if (!chatFragment.isVisible) {
                            chatFragment.onReady()
                        }
                    }

                    8 -> {
                        val chatAdapter = chatFragment.adapter!!
                        // items[0] needs a non-empty list. A negative position means the message
                        // has no row, and then nothing is refreshed.
                        val pos = chatAdapter.positionOf(items[0] as ChatMessage)
                        if (pos >= 0) {
                            chatAdapter.notifyItemChanged(pos)
                        }
                    }

                    16 -> {
                        // The spinner is stopped before the reload, and forceReload is passed
                        // through unchanged.
                        chatFragment.refreshLayout.setRefreshing(false)
                        chatFragment.reloadMessages(forceReload)
                    }

                    32 -> {
                        // A visible fragment just starts sending the messages. Otherwise pending
                        // adapter content is flushed, the messages are upserted and onReady is
                        // called.
                        if (chatFragment.isVisible) {
                            val chatItems = items as ArrayList<ChatMessage>
                            for (chatItem in chatItems) {
                                chatFragment.adapter!!.startSending(chatItem)
                            }
                        } else {
                            val chatAdapter = chatFragment.adapter!!
                            chatAdapter.flushPending()
                            val chatItems = items as ArrayList<ChatMessage>
                            for (chatItem in chatItems) {
                                chatAdapter.upsertMessage(chatItem, true)
                            }
                            chatFragment.onReady()
                        }
                    }

                    64 -> {
                        val chatAdapter = chatFragment.adapter!!
                        val pos = chatAdapter.positionOf(items[0] as ChatMessage)
                        if (pos >= 0) {
                            chatAdapter.notifyItemChanged(pos)
                        }
                    }

                    128 -> {
                        val chatAdapter = chatFragment.adapter!!
                        chatAdapter.removeItem(chatAdapter.positionOf(items[0] as ChatMessage))
                    }
                }
            }

            103 -> {
                when (changeFlags) {
                    2 -> {
                        val chatAdapter = chatFragment.adapter!!
                        val messageToChange = items[0] as ChatMessage

                        // The map lookup gives the row of this message object. If a row exists, it
                        // is cast to PendingMessage, so a row of another type throws.
                        val position = chatAdapter.positionByMessage.get(messageToChange) as Int?
                        var pendingMessage: PendingMessage? = null

                        if (position != null) {
                            pendingMessage = chatAdapter.items[position] as PendingMessage?
                        }
                        // With no pending row, the message is upserted first so that updateStatus
                        // has a row to change.
                        if (pendingMessage == null) {
                            val chatItem = items[0] as ChatMessage
                            chatFragment.adapter!!.upsertMessage(chatItem, true)
                            chatFragment.adapter!!.updateStatus(chatItem, 5)
                        } else {
                            // Status is written straight onto the pending object, which triggers
                            // no adapter notification; only the details row below is refreshed.
                            pendingMessage.status = 5

                            val preLoadMessage = pendingMessage.details

                            if (preLoadMessage != null) {
                                preLoadMessage.status = 11
                                // A pending message without details gets no row refresh here.
                                val itemIndex = chatAdapter.positionOfId(preLoadMessage.id)
                                // positionOfId finds the details row by id; a negative index means
                                // it is not listed, and it is skipped.
                                if (itemIndex >= 0) {
                                    chatAdapter.notifyItemChanged(itemIndex)
                                }
                            }
                        }
                    }

                    8 -> {
                        chatFragment.adapter!!.updateStatus(
                            items[0] as ChatMessage,
                            21
                        )
                    }

                    16 -> {
                        chatFragment.refreshLayout.setRefreshing(false)
                        // This group ends a refresh by showing the overlay, not by reloading
                        // messages as the other groups do.
                        chatFragment.overlay.setVisibility(View.VISIBLE)
                    }

                    // Both flags give the message the same status as the missing-pending-row path
                    // in case 2.
                    64, 128 -> {
                        chatFragment.adapter!!.updateStatus(
                            items[0] as ChatMessage,
                            5
                        )
                    }
                }
            }

            else -> {
                when (changeFlags) {
                    // The purchase or bonus flow runs only when the fragment has a listener.
                    // reloadMessages(false) runs afterwards either way.
                    2, 64 -> {
                        val callbackHub = chatFragment.listener
                        if (callbackHub != null) {
                            val interlocutorProfile = chatFragment.chatInfo
                            val mainActivity = callbackHub.target as MainActivity
                            when (mainActivity.app.bonusMode) {
                                BonusMode.OLD_COMBINED -> {
                                    Analytics.logEvent(null, "main_notEnoughCoins")
                                    val app = mainActivity.app
                                    // Two counters in prefs are each incremented by one. While
                                    // getLastPurchaseTime is -1, the first counter also names an
                                    // event; for example, a third shortfall logs
                                    // "main_notEnoughCoins_3". The after-purchase counter is not
                                    // reset here.
                                    val suggestionsAmount = app.getPrefs().getInt("purchaseSuggestionsAmount", 0) + 1
                                    app.getPrefs().edit().putInt("purchaseSuggestionsAmount", suggestionsAmount).apply()
                                    if (app.getLastPurchaseTime() == -1L) {
                                        Analytics.logEvent(null, "main_notEnoughCoins_$suggestionsAmount")
                                    }
                                    val amountAfterPurchase =
                                        app.getPrefs().getInt("purchaseSuggestionsAmountAfterLastPurchase", 0) + 1
                                    app.getPrefs().edit()
                                        .putInt("purchaseSuggestionsAmountAfterLastPurchase", amountAfterPurchase)
                                        .apply()
                                    // The purchase screen's result returns to MainActivity's
                                    // onActivityResult with request code 1123.
                                    mainActivity.startActivityForResult(
                                        Intent(mainActivity, PurchaseActivity::class.java),
                                        1123
                                    )
                                    ThemeUtils.hideKeyboard(mainActivity)
                                    // The runnable is posted 5000 ms later on the main looper and
                                    // keeps a reference to mainActivity until then.
                                    Handler(Looper.getMainLooper()).postDelayed(
                                        MainActivityRunnable(mainActivity, 9),
                                        5000L
                                    )
                                }

                                // chatInfo must already be set, either by the firstLoad step above
                                // or earlier; if it is null, the !! throws.
                                BonusMode.BY_BONUSES_ONLY -> mainActivity.offerBonuses(interlocutorProfile!!.id)
                            }
                        }
                        chatFragment.reloadMessages(false)
                    }

                    16 -> {
                        // The spinner is stopped and the fragment re-evaluates its empty state
                        // instead of reloading.
                        chatFragment.refreshLayout.setRefreshing(false)
                        chatFragment.updateEmptyState()
                    }
                }
            }
        }
    }
}
