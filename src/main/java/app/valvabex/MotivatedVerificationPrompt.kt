/*
 * Builds the motivated verification prompt state from the profile, the user flags and the frontend
 * config.
 */
package app.valvabex

import app.chat.model.UserProfile
import app.verification.VerificationPromptState
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse

suspend fun motivatedVerificationPrompt(
    session: UserProfile?,
    isPremium: Boolean,
    isVerificationBannerDismissed: Boolean,
    isVerificationCompleted: Boolean,
    config: FrontendParamsResponse
): VerificationPromptState {
    // A missing motivatedVerification block gives a reward of 0, which hides the prompt, and the
    // reward is returned even when show is false.
    val reward = config.frontParams.motivatedVerification?.rewardAmount ?: 0
    // Unlike isPremium and isVerificationCompleted, the banner-dismissed flag must be true for
    // show to be true.
    return VerificationPromptState(
        show = session != null &&
            config.frontParams.motivatedVerification?.isEnabled == true &&
            reward > 0 &&
            session.isVerified.not() &&
            session.isVerificationPending.not() &&
            isPremium.not() &&
            isVerificationBannerDismissed &&
            isVerificationCompleted.not(),
        reward = reward
    )
}
