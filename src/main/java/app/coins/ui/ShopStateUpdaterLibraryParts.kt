/*
 * Turns one combined emission of a welcome bonus, a user profile and frontend config into a
 * BonusViewModel's bonus state. invoke copies the three values into a fresh instance with the same
 * owner and mode, then runs invokeSuspend on that copy. Every mode takes the same branch, and it
 * may launch the tracking task.
 */
package app.coins.ui

import app.AppScope
import bonus.BonusState
import bonus.BonusTrackingTask
import bonus.BonusViewModel
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import com.dalralin.android.feature.data.config.api.model.WelcomeBonus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.chat.model.UserProfile
import dialogs.BaseViewModel

class ShopStateUpdaterLibraryParts(
    private val owner: BaseViewModel,
    private val mode: Int
) {
    private var input: Any? = null
    /**
     * Only invoke sets this, on the copy it makes. Calling invokeSuspend on an instance that never
     * got a response throws UninitializedPropertyAccessException.
     */
    private lateinit var response: FrontendParamsResponse
    private var user: UserProfile? = null

    /**
     * Each call fills a fresh updater, so values from one combine emission never leak into the
     * next. Mode 2 receives the user second and the config third.
     */
    operator fun invoke(first: Any?, second: Any?, third: Any?) {
        val updater = ShopStateUpdaterLibraryParts(owner, mode)
        updater.input = first
        updater.user = second as UserProfile?
        updater.response = third as FrontendParamsResponse
        updater.invokeSuspend()
    }

    fun invokeSuspend() {
        val config = response
        when (mode) {
            else -> {
                val bonus = input as WelcomeBonus?
                val countries = config.frontParams.welcomeBonusCountries ?: emptyList()
                val countryCode = user?.countryCode
                // A user with no country code matches only when the list holds an empty string,
                // and a null country list makes nobody eligible.
                val eligible = countries.contains(countryCode ?: "")
                val viewModel = owner as BonusViewModel
                // For example, a bonus present and the user's country in the list gives
                // BonusState(true, false, true), while no bonus and an unlisted country gives
                // BonusState(false, true, false).
                viewModel.stateFlow.update { BonusState(bonus != null, !eligible, eligible) }
                val tracker = viewModel.tracker
                // The flag is set right after the launch, so later emissions with a bonus do not
                // start the task again for this tracker.
                if (!tracker.tracked && bonus != null) {
                    AppScope.scope.launch(block = BonusTrackingTask(2))
                    tracker.tracked = true
                }
            }
        }
    }
}
