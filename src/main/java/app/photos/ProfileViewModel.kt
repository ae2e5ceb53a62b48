package app.photos

import Sc.E0
import Sc.Q_2
import Vc.X_2
import Vc.c0_2
import Vc.k
import Vc.r
import Zc.e_2
import androidx.lifecycle.viewModelScope
import app.ads.loader.AdUtils
import app.chat.LoadFailureHandler
import app.chat.ProfileSyncCoroutine
import app.click.RequestWrapper
import app.ads.DispatchHandler
import app.text.CommonHelpers
import dialogs.BaseViewModel

/**
 * Builds the profile screen state. The job combines two streams under one handler and is started
 * in viewModelScope, so it is cancelled when the view model is cleared.
 */
class ProfileViewModel(
    _edfaultDispatchHandler: DispatchHandler,
    _touchSourceLocationEvent: RequestWrapper
) : BaseViewModel() {

    /**
     * Starts as all-false, so the screen sees a full state before either stream has emitted.
     */
    val _uiState = k.c(UiState(false, false, false))
    val uiState: c0_2<UiState> = c0_2(_uiState)

    var loadJob: E0? = null

    init {
        // Cancels any earlier job before a new one is stored. During construction loadJob is still
        // null, so this only matters if the block is run again.
        loadJob?.cancel(null)
        Q_2
        loadJob = k.t(
            k.r(
                r(
                    X_2(
                        CommonHelpers.userProfileFlowFor(_edfaultDispatchHandler),
                        AdUtils.createStream(_touchSourceLocationEvent),
                        ProfileSyncCoroutine(this, null, 3)
                    ),
                    LoadFailureHandler(3, null, 6)
                ), e_2
            ),
            viewModelScope
        )
    }
}
