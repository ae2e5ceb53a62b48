package com.dalralin.android.feature.presentation.email

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.chat.model.StringResWrapper
import app.ui.ChangeEmailStateUi
import auth.confirmemail.ResendLinkEvent
import com.dalralin.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The e-mail screen's confirm form: the button resends the link to the account's address, the link asks for the change form. */
@RunWith(RobolectricTestRunner::class)
class ConfirmEmailFormTest {
    /**
     * Flattens the unmerged semantics tree depth first, so the filter below sees every node,
     * including children merged into a parent.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    @Test
    fun resendGoesToTheAccountsAddressAndTheLinkAsksForTheChangeForm() {
        val sent = mutableListOf<EmailBaseAction>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val title = StringResWrapper(R.string.send_confirmation_link, null)
        activity.setContent {
            EmailScreenBody(androidx.compose.ui.Modifier, EmailStateUi(true, title, "olga@seed.localhost", false, false, EmailMode.CONFIRM_EMAIL, ChangeEmailStateUi(), true, title)) { sent.add(it) }
        }
        shadowOf(Looper.getMainLooper()).idle()
        val root = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest
        // The clickable nodes are collected once, because no recomposition runs between the two
        // clicks.
        val clickable = root.semanticsOwner.unmergedRootSemanticsNode.all().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        // Clearing drops anything emitted while composing, so sent[0] and sent[1] are exactly the
        // two clicks below, in order.
        sent.clear()
        clickable.first { it.config.getOrNull(SemanticsProperties.Role) != null }.config[SemanticsActions.OnClick].action!!()
        clickable.first { it.config.getOrNull(SemanticsProperties.Role) == null }.config[SemanticsActions.OnClick].action!!()
        assertEquals("olga@seed.localhost", (sent[0] as ResendLinkEvent).email)
        // assertSame checks that the link emits the ChangeEmailAction.INSTANCE object itself, not
        // an equal copy.
        assertSame(ChangeEmailAction.INSTANCE, sent[1])
    }
}
