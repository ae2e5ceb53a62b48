/*
 * Drives the main screen to the chats' email banner, sends the verification link from the e-mail
 * screen, confirms the address on the server, then checks the dialog, the coin balance and that OK
 * removes the dialog. Compose content is read through its semantics tree: nodes flattens the tree
 * and tap clicks by visible text.
 */
package app.confirmedemail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.chat.ChatsFragment
import app.di.SessionStore
import com.dalralin.android.CuApplication
import com.dalralin.android.R
import com.dalralin.android.TestBackend
import com.dalralin.android.TestBackend.waitFor
import com.dalralin.android.feature.presentation.email.EmailActivity
import com.dalralin.android.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The chats' verify-email banner: its e-mail screen sends the link; once the server confirms the
 * address, the main screen shows the coins it brought and the balance holds them; OK closes it.
 */
@RunWith(RobolectricTestRunner::class)
class ConfirmedEmailDialogTest {
    /**
     * Flattens a node and its descendants depth-first, with the node itself first.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /**
     * Expects the Compose root as the view's first child; any other view there fails the cast.
     */
    private fun nodes(view: View) = ((view as ViewGroup).getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode.all()

    /**
     * Picks the first clickable node whose subtree shows exactly this text, so the label may sit
     * on a child; with no match, first throws NoSuchElementException.
     */
    private fun tap(nodes: List<SemanticsNode>, text: String) = nodes.first { node ->
        node.config.getOrNull(SemanticsActions.OnClick) != null && node.all().any { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text }
    }.config[SemanticsActions.OnClick].action!!()

    @Test
    fun theBannersConfirmedAddressBringsItsCoinsOnce() {
        val server = TestBackend.start()
        val email = TestBackend.logInNewUser("reward")
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(CuApplication.get(), MainActivity::class.java)).setup()
        main.get().findViewById<BottomNavigationView>(R.id.main_toolbar).selectedItemId = R.id.nav_profile
        // Idling the main looper runs the work the tab switch posted before the banner is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        // The server's front params offer 50 coins for a confirmed address; a new account's is not confirmed.
        val banner = (main.get().currentFragment as ChatsFragment).requireView().findViewById<View>(R.id.verify_email_view)
        waitFor { banner.visibility == View.VISIBLE }
        banner.findViewById<View>(R.id.get_coins_button).performClick()
        // The banner's click only records the intent; building the e-mail screen from that intent
        // is what opens it.
        val emailScreen = Robolectric.buildActivity(EmailActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
        // A lambda, so each read sees the current composition rather than the first one.
        val form = { nodes(emailScreen.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)) }
        waitFor { form().any { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == email } }
        tap(form(), emailScreen.get().getString(R.string.message_email_btn))
        // The link went out: the button waits out its cooldown.
        waitFor { form().any { it.config.getOrNull(SemanticsProperties.Text)?.joinToString()?.startsWith("Resend in ") == true } }
        assertTrue(server.log().contains("verify-email $email $email"))

        server.confirmEmail(email)
        // Closing the e-mail screen and resuming the main one gives the main screen its chance to
        // see the confirmed address.
        emailScreen.pause().stop().destroy()
        main.pause().resume()
        val tag = ConfirmedEmailDialogFragment::class.java.simpleName
        // The dialog is looked up by its class's simple name, which serves as its tag.
        waitFor { (main.get().supportFragmentManager.findFragmentByTag(tag) as ConfirmedEmailDialogFragment?)?.view != null }
        val dialog = main.get().supportFragmentManager.findFragmentByTag(tag) as ConfirmedEmailDialogFragment
        val texts = nodes(dialog.requireView()).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        assertTrue(texts.toString(), texts.contains(dialog.getString(R.string.email_confirmed_message, 50)))
        // A delta of 0.0 means the balance must be exactly 50.
        assertEquals(50.0, server.balance(email, false), 0.0)
        tap(nodes(dialog.requireView()), dialog.getString(R.string.dialog_ok))
        shadowOf(Looper.getMainLooper()).idle()
        // After idling, no fragment is left under the dismissed dialog's tag.
        assertNull(main.get().supportFragmentManager.findFragmentByTag(tag))
    }
}
