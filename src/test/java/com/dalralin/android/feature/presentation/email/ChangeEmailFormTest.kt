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
import androidx.compose.ui.text.AnnotatedString
import app.chat.model.StringResWrapper
import app.ui.ChangeEmailStateUi
import auth.confirmemail.ResendLinkEvent
import com.dalralin.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The e-mail screen's change form: the typed address goes out, the current one cannot be sent again. */
@RunWith(RobolectricTestRunner::class)
class ChangeEmailFormTest {
    /**
     * Flattens the semantics tree depth first, listing each node before its children, so first { }
     * picks the earliest match in layout order.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    @Test
    fun theTypedAddressIsSentAndTheCurrentOneIsNot() {
        val sent = mutableListOf<EmailBaseAction>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val hint = StringResWrapper(R.string.auth_reg_email_hint, null)
        activity.setContent {
            EmailScreenBody(androidx.compose.ui.Modifier, EmailStateUi(true, hint, "olga@seed.localhost", false, false, EmailMode.CHANGE_EMAIL, ChangeEmailStateUi(), true, hint)) { sent.add(it) }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // setContent puts a ComposeView under android.R.id.content; that view's first child is the
        // Compose owner view, and casting it to RootForTest reaches its semantics.
        val root = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest
        // The tree is read again on each call because recomposition after typing can replace
        // nodes; save() is a function for the same reason.
        fun nodes() = root.semanticsOwner.unmergedRootSemanticsNode.all()
        val field = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }
        fun type(text: String) {
            // Calling the field's SetText action stands in for typing; idling the main looper then
            // lets the screen recompose with the new text.
            field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
            shadowOf(Looper.getMainLooper()).idle()
        }
        fun save() = nodes().first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsActions.SetText) == null }

        type("olga@seed.localhost")
        // Typing the address the account already has must set the Disabled property on the save
        // button.
        assertTrue(save().config.contains(SemanticsProperties.Disabled))
        type("olga.two@example.com")
        save().config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the click sent no action or more than one.
        assertEquals("olga.two@example.com", (sent.single() as ResendLinkEvent).email)
    }
}
