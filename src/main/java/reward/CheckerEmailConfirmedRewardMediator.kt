/*
 * Runs the e-mail reward check on the IO scope and publishes a granted reward through a buffered
 * channel, which the main activity drains through observe. startChecking may be called any number
 * of times. The notified flag, set under the object's lock, lets at most one reward through until
 * it is cleared again.
 */
package reward

import app.main.LifecycleCollectorCoroutine
import app.chat.model.UserProfile
import app.di.SessionStore
import com.dalralin.android.CuApplication
import com.dalralin.android.main.MainActivity
import email.EmailPreferenceStore
import javax.inject.Inject
import javax.inject.Singleton
import app.di.CoroutineScopes
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Tells the main screen about the coins granted for a confirmed e-mail address. The e-mail flow
 * records the offered coins for the account (EmailPreferenceStore) when it sends the confirmation
 * link; each check asks the server for the profile and, once the address is confirmed, hands them
 * on once as a [RewardEvent] and clears the record.
 */
@Singleton
class CheckerEmailConfirmedRewardMediator @Inject constructor() {

    /** Set once this screen's reward was handed on; cleared when the main screen is created. */
    var notified = false

    /**
     * A BUFFERED channel lets trySend succeed while nobody is collecting. Once the buffer is full,
     * trySend fails and that event is dropped.
     */
    private val events = Channel<RewardEvent>(Channel.BUFFERED)

    /** Each reward reaches one collector once, even when it was sent while none collected. */
    val rewardEvents: Flow<RewardEvent> = events.receiveAsFlow()

    fun startChecking() {
        // This read only skips the launch when a reward was already passed on; the locked check
        // below makes the final decision.
        if (notified) return
        CoroutineScopes.ioScope.launch {
            val store = SessionStore.getInstance()
            val account = store.getUserId() ?: return@launch
            val offered = EmailPreferenceStore(CuApplication.get())
            // The stored offer is checked before the network fetch, so accounts without an offer
            // never contact the server.
            if ((offered.getConfirmEmailRewardCoins(account) ?: 0) <= 0) return@launch
            if (!store.fetchUserProfile(false) || (store.profile as UserProfile?)?.isEmailConfirmed != true) return@launch
            // The coins are read again after the fetch, and a zero or null result at that point
            // stops the check under the lock.
            val coins = offered.getConfirmEmailRewardCoins(account) ?: 0
            // Checking and setting notified under one lock means two overlapping checks cannot
            // both send a reward.
            synchronized(this@CheckerEmailConfirmedRewardMediator) {
                if (notified || coins <= 0) return@launch
                notified = true
            }
            // The record is cleared before sending, so a later check finds no coins and stops at
            // the offer check.
            offered.setConfirmEmailRewardCoins(account, null)
            events.trySend(RewardEvent(coins))
        }
    }

    /** Shows each reward on [activity] while it is started; returns when its scope ends. */
    suspend fun observe(activity: MainActivity) = coroutineScope {
        LifecycleCollectorCoroutine(activity).invoke(this)
    }
}
