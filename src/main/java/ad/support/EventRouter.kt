/*
 * Routes two unrelated callbacks through one holder whose three untyped arguments are cast
 * differently in each. As a state observer, it applies a chats UI state to a verify-email view, a
 * second view and the fragment's chat adapter. As a task listener, it logs whether an in-app
 * review request succeeded and, on success, launches the review flow.
 */
package ad.support

import android.view.View
import app.chat.ChatAdapter
import app.chat.ChatsFragment
import app.chats.state.ChatsStateUi
import app.ads2.Analytics
import app.di.ContextualCallback
import com.dalralin.android.MyActivity
import com.dalralin.android.view.VerifyEmailView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import androidx.lifecycle.Observer as StateObserver

/**
 * Shared callback holder; the behaviour of the overloaded callbacks is selected by [tag].
 */
class EventRouter(
    @JvmField val arg0: Any?,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val tag: Int,
) : StateObserver<Any?>, OnCompleteListener<Any?> {

    override fun onChanged(value: Any?) {
        val stateUi = value as ChatsStateUi
        // For this path arg0 must be a ChatsFragment, arg1 a VerifyEmailView and arg2 a View, or
        // these casts throw.
        val fragment: ChatsFragment = this.arg0 as ChatsFragment
        // GONE also frees the layout space.
        val verifyEmailVisibility = if (stateUi.isVerifyEmailVisible) View.VISIBLE else View.GONE
        val verifyEmailView = this.arg1 as VerifyEmailView
        verifyEmailView.setVisibility(verifyEmailVisibility)
        verifyEmailView.setButtonText(stateUi.verifyEmailButtonText)
        val newMatchesVisibility = if (stateUi.isWelcomeBonusVisible) View.VISIBLE else View.GONE
        val newMatchesView = this.arg2 as View
        newMatchesView.setVisibility(newMatchesVisibility)
        val adapter: ChatAdapter = fragment.chatAdapter
        adapter.showAvatarBadge = stateUi.isOnlineEnabled
        adapter.aiVisible = stateUi.isAiVisible
        // Refreshes every row so rows already bound pick up the new badge and AI flags.
        adapter.notifyDataSetChanged()
    }

    override fun onComplete(task: Task<Any?>) {
        val successful = task.isSuccessful
        // For this path arg0 must be the placement source string, arg1 a ReviewManager and arg2 a
        // MyActivity.
        val source = arg0 as String
        if (!successful) {
            Analytics.logPlacementEvent("rate_inAppReview_requestNotSuccess", source)
        } else {
            Analytics.logPlacementEvent("rate_inAppReview_requestSuccess", source)
            // Captured before the flow launches and handed to the completion callback together
            // with the source.
            val currentTimeMillis: Long = System.currentTimeMillis()
            // A null review info skips the launch, leaving only the success event logged.
            val reviewInfo = task.result as ReviewInfo?
            if (reviewInfo != null) {
                (arg1 as ReviewManager).launchReviewFlow(arg2 as MyActivity, reviewInfo).addOnCompleteListener(
                    ContextualCallback(source, currentTimeMillis, 0)
                )
            }
        }
    }
}
