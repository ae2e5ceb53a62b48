/*
 * Drives the e-mail screen's view model, built through the app's DI graph, against the stub
 * backend as the seeded user. An invalid address must set an error and never reach the server. A
 * valid one must appear in the server log as a verify-email request from the current address.
 * After a profile refresh, a new view model must open in confirm mode for the pending address.
 * Server calls finish off the main thread, so results are polled by idling the main looper between
 * short sleeps.
 */
package com.dalralin.android.feature.presentation.email

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.di.ActivityRetainedComponentImpl
import app.di.AppComponent
import app.di.ScopedComponent
import app.di.SessionStore
import com.dalralin.android.CuApplication
import dagger.hilt.android.internal.modules.ApplicationContextModule
import auth.confirmemail.ResendLinkEvent
import com.dalralin.android.R
import com.dalralin.android.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The e-mail screen sends a new address to the server (verifyEmail), which then waits unconfirmed, and refuses an invalid one itself. */
@RunWith(RobolectricTestRunner::class)
class EmailChangeTest {
    @Test
    fun aNewAddressReachesTheServerAndAnInvalidOneIsRefusedByTheApp() {
        val server = TestBackend.start()
        val store = SessionStore.getInstance()
        // login() uses the query built from the seeded account's token; the view model's server
        // calls then run as that user.
        store.loginQuery = app.account.ApiClient.getLoginToken("olga@seed.localhost", "seed1234")
        assertTrue(store.login())
        // The e-mail screen's view model as the app's DI graph builds it (its Hilt activity needs
        // a Hilt application, which CuApplication is not yet).
        val graph = AppComponent(ApplicationContextModule(CuApplication.get()))
        // Each ScopedComponent with its own SavedStateHandle yields a fresh EmailViewModel; the
        // second one, built further down, reads state only from the server and the store.
        val viewModel = ScopedComponent(graph, ActivityRetainedComponentImpl(graph), SavedStateHandle()).emailViewModelProvider.get() as EmailViewModel

        viewModel.dispatchEvent(ResendLinkEvent("olga at example"))
        shadowOf(Looper.getMainLooper()).idle()
        // The invalid address is caught before any request is made: the change form's error
        // becomes the invalid-email message.
        assertEquals(R.string.error_invalid_email, viewModel.uiState.value.changeEmailState.emailErrorResId)
        // No verify-email log line may end with the refused address.
        assertFalse(server.log().any { it.startsWith("verify-email") && it.endsWith("olga at example") })

        viewModel.dispatchEvent(ResendLinkEvent("olga.new@example.com"))
        // Polls for up to 200 × 50 ms = 10 s. The log line has the form "verify-email <current>
        // <new>".
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (server.log().contains("verify-email olga@seed.localhost olga.new@example.com")) break
            Thread.sleep(50)
        }
        assertTrue(server.log().contains("verify-email olga@seed.localhost olga.new@example.com"))
        // A valid send leaves no error on the change form.
        assertEquals(null, viewModel.uiState.value.changeEmailState.emailErrorResId)

        // Until its link is followed the new address waits unconfirmed: the screen opens again on
        // its confirm form, for that address.
        assertTrue(store.fetchUserProfile(false))
        val again = ScopedComponent(graph, ActivityRetainedComponentImpl(graph), SavedStateHandle()).emailViewModelProvider.get() as EmailViewModel
        // The mode is right at once, but the address arrives later, so it is polled before the
        // check.
        assertEquals(EmailMode.CONFIRM_EMAIL, again.uiState.value.screenType)
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (again.uiState.value.email != null) break
            Thread.sleep(50)
        }
        assertEquals("olga.new@example.com", again.uiState.value.email)
    }
}
