/*
 * Runs CheckerEmailConfirmedRewardMediator against a TestBackend in three rounds: no reward event
 * while the address is unconfirmed, an event with 30 coins once the server confirms it, and none
 * on a later check with notified cleared. Each round calls startChecking and then waits, with a
 * timeout, for the first rewardEvents item.
 */
package reward

import app.data.AuthRepository
import app.di.SessionStore
import com.dalralin.android.TestBackend
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The reward offered on the e-mail screen reaches the main screen once, after the server confirms the address. */
@RunWith(RobolectricTestRunner::class)
class EmailConfirmedRewardTest {
    @Test
    fun theRewardComesOnceAfterTheConfirmation() = runBlocking {
        val server = TestBackend.start()
        val store = SessionStore.getInstance()
        store.loginQuery = app.account.ApiClient.getLoginToken("maria@seed.localhost", "seed1234")
        assertTrue(store.login())
        // Its second argument, 30, is the coin count that the second round expects.
        assertTrue(AuthRepository().resendConfirmationEmail("maria.new@example.com", 30).getOrThrow().success)
        val checker = CheckerEmailConfirmedRewardMediator()

        // Not confirmed yet: nothing to show.
        checker.startChecking()
        // withTimeoutOrNull turns two seconds without an event into null, and null is the passing
        // result here.
        assertNull(withTimeoutOrNull(2000) { checker.rewardEvents.first() })

        // The address confirmed is the logged-in seed account's, not the one passed to
        // resendConfirmationEmail.
        server.confirmEmail("maria@seed.localhost")
        checker.startChecking()
        assertEquals(30, withTimeoutOrNull(10000) { checker.rewardEvents.first() }?.coins)

        // A new main screen checks again: the reward was shown already.
        checker.notified = false
        checker.startChecking()
        assertNull(withTimeoutOrNull(2000) { checker.rewardEvents.first() })
    }
}
