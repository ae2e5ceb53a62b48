package app.confirmedemail

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.data.AuthRepository
import app.di.SessionStore
import com.dalralin.android.CuApplication
import com.dalralin.android.TestBackend
import com.dalralin.android.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Once the server confirms the address, the main screen shows the coins it brought; OK closes the dialog. */
@RunWith(RobolectricTestRunner::class)
class ConfirmedEmailDialogTest {
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    @Test
    fun theConfirmedAddressShowsItsCoinsAndOkClosesTheDialog() {
        val server = TestBackend.start()
        val email = TestBackend.logInNewUser("reward")
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit()
        assertTrue(runBlocking { AuthRepository().resendConfirmationEmail("new.$email", 30) }.getOrThrow().success)
        server.confirmEmail(email)

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(CuApplication.get(), MainActivity::class.java)).setup().get()
        val tag = ConfirmedEmailDialogFragment::class.java.simpleName
        var dialog: ConfirmedEmailDialogFragment? = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            dialog = main.supportFragmentManager.findFragmentByTag(tag) as ConfirmedEmailDialogFragment?
            if (dialog?.view != null) break
            Thread.sleep(100)
        }
        assertEquals(30, dialog!!.requireArguments().getInt("COINS"))

        val root = (dialog.requireView() as ViewGroup).getChildAt(0) as RootForTest
        val nodes = root.semanticsOwner.unmergedRootSemanticsNode.all()
        assertTrue(nodes.any { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "Email confirmed" })
        nodes.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(main.supportFragmentManager.findFragmentByTag(tag))
    }
}
