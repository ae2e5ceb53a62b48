package app.callbacks

import R.AdManager
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.ads2.Analytics
import app.ads4.AppLovinAdManager as InterstitialManager
import app.ads5.AdapterLog as AdLogger
import app.ads5.AnalyticsEvent as InterstitialEvent
import app.ads5.RatioValue as Revenue
import app.brivofen.BrivoFenFragment
import app.chat.ChatFragment
import app.chat.model.ConversationState as ProfileBase
import app.chat.model.SaveStateRequest
import app.di.ListenerRegistry
import app.di.SessionStore as Session
import app.main.MainActivityRunnable
import bonus.BonusApi
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.dalralin.android.ActionListener
import com.dalralin.android.R
import com.dalralin.android.bonus.BonusResponse
import com.dalralin.android.main.MainActivity
import com.dalralin.android.purchase.PurchaseActivity
import java.util.concurrent.TimeUnit

/**
 * Every callback reads the single untyped field target and casts it to the type that callback
 * expects. Build the hub with the constructor that stores that type, or the first callback throws
 * ClassCastException. The library callbacks that were merged into this class stay in
 * CallbackHubLibraryParts, out of the build.
 */
class CallbackHub : MaxAdListener, ActionListener {

    @JvmField
    var target: Any? = null

    constructor(value: Any?) {
        target = value
    }

    constructor()

    fun addMissingFragments() {
        val activity = target as MainActivity
        // The flag is set first, so preloading runs at most once per activity.
        if (!activity.tabsPreloaded) {
            activity.tabsPreloaded = true
            val manager = activity.supportFragmentManager
            // A tab is preloaded only if no fragment with that tag exists yet. Tabs 4 and 5 are
            // only checked for null with !!.
            if (manager.findFragmentByTag("1") == null) {
                preload(manager, activity.feedFragment!!, "1")
            }
            if (manager.findFragmentByTag("2") == null) {
                preload(manager, activity.likesFragment!!, "2")
            }
            if (manager.findFragmentByTag("3") == null) {
                preload(manager, activity.visitorsFragment!!, "3")
            }
            if (manager.findFragmentByTag("4") == null) {
                activity.matchesFragment!!
            }
            if (manager.findFragmentByTag("5") == null) {
                activity.profileFragment!!
            }
        }
    }

    // A preloaded tab is added hidden under its section tag, so showSection later only shows it.
    private fun preload(manager: FragmentManager, fragment: Fragment, tag: String) {
        manager.beginTransaction().add(R.id.main_fragmentContainer, fragment, tag).hide(fragment).commit()
    }

    // The chat's status line says the interlocutor is typing while a queued message is revealed
    // (MessageAdapter's listener, built on the ChatFragment).
    fun setExpanded(expanded: Boolean) {
        val fragment = target as ChatFragment
        fragment.statusText.setText(R.string.chat_typing)
        fragment.statusText.visibility = if (expanded) View.VISIBLE else View.GONE
    }

    // The queue of incoming messages is all shown, so they count as read: the conversation is
    // reported read, and the tabs' badges follow.
    fun onQueueFinished() {
        markRead(target as ChatFragment)
        val activity = (target as ChatFragment).myActivity
        activity.runOnUiThread { activity.updateSectionBadges() }
    }

    // The chat's read callback (the older InterlocutorAdapter's onRead): a conversation with
    // unread messages reports its last message read, ChatManager's read task (code 1).
    private fun markRead(fragment: ChatFragment) {
        val chatInfo = fragment.chatInfo
        if (chatInfo == null || !chatInfo.hasUnread) {
            return
        }
        val last = chatInfo.lastMessage() ?: return
        Thread(app.chat.MessageTask(app.chat.ChatManager.getInstance(), last, 0)).start()
    }

    // A message row's avatar: the interlocutor's profile opens, as from the chat's header.
    fun onAvatarClicked(item: app.chat.PendingMessage) {
        val fragment = target as ChatFragment
        val chatInfo = fragment.chatInfo
        if (chatInfo != null) {
            fragment.pendingPhotoReturn = true
            fragment.listener?.onProfileClicked(chatInfo)
        }
    }

    // A message row's chat action ("Chat"): the input takes the focus, so the user can answer.
    fun onActionClicked(item: app.chat.PendingMessage) {
        (target as ChatFragment).messageInput.requestFocus()
    }

    fun onMessageClicked(profileBase: ProfileBase) {
        Analytics.logEvent(null, "main_message_clicked")
        (target as MainActivity).showSection(10, profileBase)
    }

    fun onMoreProfilesClicked() {
        Analytics.logEvent(null, "main_moreProfiles_clicked")
        val activity = target as MainActivity
        // If search is already the current fragment, nothing is posted.
        if (activity.currentFragment !== activity.likesFragment) {
            activity.runOnUiThread(MainActivityRunnable(activity, 8))
        }
    }

    fun onProfileClicked(profileBase: ProfileBase) {
        Analytics.logEvent(null, "main_profile_clicked")
        val activity = target as MainActivity
        activity.runOnUiThread { activity.showSection(6, profileBase) }
    }

    // The conversation's messages were shown (ChatFragment.reloadMessages, on the MessageAdapter's
    // hub, which wraps the ChatFragment): they count as read, and the tabs' unread badges follow.
    fun scheduleProfileUpdate() {
        markRead(target as ChatFragment)
        val activity = (target as ChatFragment).myActivity
        activity.runOnUiThread { activity.updateSectionBadges() }
    }

    // A photo message of the chat has no picture yet: ChatManager loads it and tells the listeners (code 101, 103 on failure).
    fun requestLocationUpdate(pendingMessage: app.chat.PendingMessage) {
        Thread(app.chat.DispatchTask(app.chat.ChatManager.getInstance(), pendingMessage.details, 0L, 0)).start()
    }

    fun onPurchaseClicked() {
        Analytics.logEvent(null, "main_purchase_clicked")
        val activity = target as MainActivity
        // The purchase screen is started with request code 1122, which the activity's result
        // handling has to match.
        activity.startActivityForResult(Intent(activity, PurchaseActivity::class.java), 1122)
    }

    suspend fun requestBonus(code: String, amount: Int) {
        val headers = mapOf(
            "Connection" to "keep-alive",
            "Cookie" to (Session.getInstance().cookies as String)
        )
        val response: BonusResponse = (target as BonusApi).saveBonuses(headers, code, amount)
        // A failed response throws IllegalStateException with the server message, or with an empty
        // message if it is null.
        if (!response.success) {
            throw IllegalStateException((response.message ?: "").toString())
        }
    }

    override fun onError(error: String?) {
        val fragment = target as BrivoFenFragment
        // Errors that arrive after the fragment is detached are ignored.
        if (!fragment.isAdded) {
            return
        }
        fragment.hostActivity.runOnUiThread { Toast.makeText(fragment.hostActivity, R.string.brivoFen_cantRate_error, Toast.LENGTH_SHORT).show() }
    }

    override fun onSuccess() {
        ListenerRegistry.getInstance().notifyListeners(SaveStateRequest(11, (target as BrivoFenFragment).currentProfile), null)
    }

    override fun onAdClicked(ad: MaxAd) {
        (target as InterstitialManager).logEvent(InterstitialEvent.SDK_INTER_CLICKED)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        val manager = target as InterstitialManager
        manager.logEvent(InterstitialEvent.SDK_INTER_DISPLAY_FAILED, error.message)
        val interstitialAd = manager.interstitialAd
        if (interstitialAd != null) {
            // After a display failure the ad is reloaded, so a new interstitial is requested.
            interstitialAd.loadAd()
        }
    }

    override fun onAdDisplayed(ad: MaxAd) {
        val revenue = Revenue(ad.revenue)
        val manager = target as InterstitialManager
        manager.logEvent(InterstitialEvent.SDK_INTER_DISPLAYED, value = revenue)
        // isShowing stays true until onAdHidden resets it.
        manager.isShowingFullscreen = true
        if (manager.eventRecorder != null) {
            AdLogger.log("Interstitial is opened")
        }
    }

    override fun onAdHidden(ad: MaxAd) {
        val manager = target as InterstitialManager
        manager.logEvent(InterstitialEvent.SDK_INTER_HIDDEN)
        manager.isShowingFullscreen = false
        val interstitialAd = manager.interstitialAd
        if (interstitialAd != null) {
            // The next interstitial is loaded as soon as this one closes.
            interstitialAd.loadAd()
        }
        if (manager.eventRecorder != null) {
            AdLogger.log("Interstitial is closed")
            // The close time is stored only when a listener is attached.
            AdManager.lastInterTime = System.currentTimeMillis()
        }
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        val manager = target as InterstitialManager
        manager.logEvent(InterstitialEvent.SDK_INTER_LOAD_FAILED, error.message)
        // The counter goes up before the delay is computed, so the first failure already waits 2
        // s. onAdLoaded(MaxAd) sets it back to 0.
        val attempt = ++manager.interstitialRetryCount
        // Exponential backoff, capped at 2^6 seconds
        val delayMillis = TimeUnit.SECONDS.toMillis(Math.pow(2.0, Math.min(6, attempt).toDouble()).toLong())
        // The retry is posted to the main looper, so it runs on the UI thread after the delay.
        Handler(Looper.getMainLooper()).postDelayed({ manager.loadInterstitial() }, delayMillis)
    }

    override fun onAdLoaded(ad: MaxAd) {
        val manager = target as InterstitialManager
        manager.logEvent(InterstitialEvent.SDK_INTER_LOADED)
        // A successful load resets the backoff, so the next failure starts again at 2 s.
        manager.interstitialRetryCount = 0
        manager.interstitialLoading = false
        if (manager.eventRecorder != null) {
            AdLogger.log("Interstitial is loaded")
        }
    }
}
