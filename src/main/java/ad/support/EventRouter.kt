package ad.support

import android.view.View
import app.chat.ChatAdapter
import app.chat.ChatsFragment
import app.chats.state.ChatsStateUi
import com.dalralin.android.view.VerifyEmailView
import androidx.lifecycle.Observer as StateObserver

/**
 * Shared callback holder; the behaviour of the overloaded callbacks is selected by [tag].
 */
class EventRouter(
    @JvmField val arg0: Any?,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val tag: Int,
) : StateObserver<Any?> {

    override fun onChanged(obj: Any?) {
        val stateUi = obj as ChatsStateUi
        val fragment: ChatsFragment = this.arg0 as ChatsFragment
        // 0 and 8 are View.VISIBLE and View.GONE; GONE also frees the layout space.
        val verifyEmailVisibility = if (stateUi.isVerifyEmailVisible) 0 else 8
        val verifyEmailView = this.arg1 as VerifyEmailView
        verifyEmailView.setVisibility(verifyEmailVisibility)
        verifyEmailView.setButtonText(stateUi.verifyEmailButtonText)
        val newMatchesVisibility = if (stateUi.isWelcomeBonusVisible) 0 else 8
        val newMatchesView = this.arg2 as View
        newMatchesView.setVisibility(newMatchesVisibility)
        val adapter: ChatAdapter = fragment.chatAdapter
        adapter.showAvatarBadge = stateUi.isOnlineEnabled
        adapter.aiVisible = stateUi.isAiVisible
        // The whole list is redrawn because chats and matches are replaced wholesale with no diff.
        adapter.notifyDataSetChanged()
    }
}
