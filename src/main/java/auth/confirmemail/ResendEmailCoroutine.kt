/*
 * Carries out a resend as a suspend block run in a coroutine scope. It asks the repository to
 * resend, restarts the countdown, then launches PostResendTask in applicationScope.
 */
package auth.confirmemail

import app.scope.applicationScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResendEmailCoroutine(
    private val viewModel: ConfirmEmailViewModel,
    private val event: ResendLinkEvent
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // getOrThrow throws on a failed result, so neither the countdown nor the follow-up task
        // runs.
        viewModel.repository.resendConfirmationEmail(event.email, viewModel.accountId).getOrThrow()
        viewModel.confirmEmailTimeMediator.startCountdown()
        applicationScope.launch(block = PostResendTask(2, null))
    }
}
