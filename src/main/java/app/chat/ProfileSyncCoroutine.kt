// SuspendLambda is internal to the standard library, so its visibility checks are suppressed here.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.chat

import dialogs.BaseViewModel
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import com.dalralin.android.profile.FullScreenPhotoState as ProfileActionsState
import com.dalralin.android.profile.AiProfileViewModel as ProfileActionsViewModel
import com.dalralin.android.profile.ProfileEditState as ProfileInfoState
import com.dalralin.android.profile.ProfileEditViewModel as ProfileInfoViewModel
import com.dalralin.android.profile.UserProfileState as ProfileMenuState
import com.dalralin.android.profile.ProfileSettingsViewModel as ProfileMenuViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import app.chat.model.UserProfile
import app.photos.ProfileViewModel as PhotosViewModel
import app.photos.CupidStateUi as UiState
import app.search.SearchDialogState
import search.FilterViewModel as SearchDialogViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

// Combines the frontend params with the current user and updates the state of the view model chosen by caseIndex.
public final class ProfileSyncCoroutine(public val viewModel: BaseViewModel, completion: Continuation<Any?>?, public val caseIndex: Int) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {
    /**
     * invoke sets this on a fresh instance before invokeSuspend reads it; invokeSuspend
     * dereferences it with !!, so it must be non-null by then or a NullPointerException is thrown.
     */
    public var frontendParams: FrontendParamsResponse? = null
    /**
     * May stay null; a null profile or null countryCode is matched as the empty string.
     */
    public var userInfo: UserProfile? = null

    /**
     * Called by the flow operator with two values and the continuation last. It never runs the
     * logic on this instance: it builds a new ProfileSyncCoroutine for the same view model and
     * case, stores the two values there and runs invokeSuspend at once, so separate calls do not
     * share the fields above.
     */
    override fun invoke(first: Any?, second: Any?, continuation: Any?): Any? {
        val completion = continuation as Continuation<Any?>
        val coroutine: ProfileSyncCoroutine
        when (caseIndex) {
            0 -> {
                // Case 0 reads the frontend params first and the user second, the order
                // ProfileViewModel's combine passes them; every other case reads them the other
                // way round.
                coroutine = ProfileSyncCoroutine(viewModel as ProfileViewModel, completion, 0)
                coroutine.frontendParams = first as FrontendParamsResponse?
                coroutine.userInfo = second as UserProfile?
            }
            3 -> {
                // Each cast checks the view model's class, so a view model that does not fit its
                // case fails here with ClassCastException.
                coroutine = ProfileSyncCoroutine(viewModel as PhotosViewModel, completion, 3)
                coroutine.userInfo = first as UserProfile?
                coroutine.frontendParams = second as FrontendParamsResponse?
            }
            4 -> {
                coroutine = ProfileSyncCoroutine(viewModel as ProfileInfoViewModel, completion, 4)
                coroutine.userInfo = first as UserProfile?
                coroutine.frontendParams = second as FrontendParamsResponse?
            }
            5 -> {
                coroutine = ProfileSyncCoroutine(viewModel as ProfileActionsViewModel, completion, 5)
                coroutine.userInfo = first as UserProfile?
                coroutine.frontendParams = second as FrontendParamsResponse?
            }
            6 -> {
                coroutine = ProfileSyncCoroutine(viewModel as ProfileMenuViewModel, completion, 6)
                coroutine.userInfo = first as UserProfile?
                coroutine.frontendParams = second as FrontendParamsResponse?
            }
            else -> {
                // Every caseIndex not matched above lands here, and the copy is created with 7;
                // invokeSuspend has no branch for 7, so it takes its else branch too.
                coroutine = ProfileSyncCoroutine(viewModel as SearchDialogViewModel, completion, 7)
                coroutine.userInfo = first as UserProfile?
                coroutine.frontendParams = second as FrontendParamsResponse?
            }
        }
        // invokeSuspend ignores its argument and never suspends, so this call finishes all the
        // work before returning.
        return coroutine.invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Only the else branch reads noMatch; it stays true unless some tag equals the user's
        // code.
        var noMatch: Boolean = true
        val viewModel: BaseViewModel = this.viewModel
        // Used when no country code is known, so a null user matches only if the list holds an
        // empty string.
        val fallback = ""
        var userTag: String? = null
        // Each case derives one Boolean, whether the user's countryCode is in specialUiCountries,
        // and writes a new state for its view model. Example: list [XX, YY] with code YY gives
        // true; a null list counts as empty and gives false.
        when (this.caseIndex) {
            0 -> {
                val frontendParams: FrontendParamsResponse = this.frontendParams!!
                val userInfo: UserProfile? = this.userInfo
                var tags: List<String>? = frontendParams.frontParams.specialUiCountries
                if (tags == null) {
                    tags = emptyList()
                }
                if (userInfo != null) {
                    userTag = userInfo.countryCode
                }
                val contains: Boolean = tags.contains(userTag ?: fallback)
                val stateFlow: MutableStateFlow<InterlocutorStateUi> = (viewModel as ProfileViewModel).state
                var value: InterlocutorStateUi
                // compareAndSet retries until no other writer changed the state between the read
                // and the write; the new state is built from the value read in the same pass, so a
                // retry reapplies the flags to the newer value.
                do {
                    value = stateFlow.value
                } while (!stateFlow.compareAndSet(value, InterlocutorStateUi.copy(value, !contains, contains, contains, false, 0, 24)))
                return Unit
            }
            3 -> {
                val userInfo: UserProfile? = this.userInfo
                val frontendParams: FrontendParamsResponse = this.frontendParams!!
                var tags: List<String>? = frontendParams.frontParams.specialUiCountries
                if (tags == null) {
                    tags = emptyList()
                }
                if (userInfo != null) {
                    userTag = userInfo.countryCode
                }
                val contains: Boolean = tags.contains(userTag ?: fallback)
                val stateFlow: MutableStateFlow<UiState> = (viewModel as PhotosViewModel)._uiState
                var value: UiState
                var notContains: Boolean
                // The new state ignores the old value; contains true gives (false, true, false),
                // false gives (true, false, true), so the first and third flags always equal each
                // other.
                do {
                    value = stateFlow.value
                    notContains = !contains
                } while (!stateFlow.compareAndSet(value, UiState(notContains, contains, notContains)))
                return Unit
            }
            4 -> {
                val userInfo: UserProfile? = this.userInfo
                val frontendParams: FrontendParamsResponse = this.frontendParams!!
                var tags: List<String>? = frontendParams.frontParams.specialUiCountries
                if (tags == null) {
                    tags = emptyList()
                }
                if (userInfo != null) {
                    userTag = userInfo.countryCode
                }
                val contains: Boolean = tags.contains(userTag ?: fallback)
                val stateFlow: MutableStateFlow<ProfileInfoState> = (viewModel as ProfileInfoViewModel).uiState
                var value: ProfileInfoState
                var notContains: Boolean
                // Here the first two flags take notContains and the third takes contains: true
                // gives (false, false, true).
                do {
                    value = stateFlow.value
                    notContains = !contains
                } while (!stateFlow.compareAndSet(value, ProfileInfoState(notContains, notContains, contains)))
                return Unit
            }
            5 -> {
                val userInfo: UserProfile? = this.userInfo
                val frontendParams: FrontendParamsResponse = this.frontendParams!!
                var tags: List<String>? = frontendParams.frontParams.specialUiCountries
                if (tags == null) {
                    tags = emptyList()
                }
                if (userInfo != null) {
                    userTag = userInfo.countryCode
                }
                val contains: Boolean = tags.contains(userTag ?: fallback)
                val actionsViewModel: ProfileActionsViewModel = viewModel as ProfileActionsViewModel
                val stateFlow: MutableStateFlow<ProfileActionsState> = actionsViewModel.uiState
                var value: ProfileActionsState
                var enabled: Boolean
                do {
                    value = stateFlow.value
                    // aiEnabled is read again on each retry, and the single flag is true only when
                    // both it and the country match are true.
                    enabled = contains && actionsViewModel.aiEnabled
                } while (!stateFlow.compareAndSet(value, ProfileActionsState(enabled)))
                return Unit
            }
            6 -> {
                val userInfo: UserProfile? = this.userInfo
                val frontendParams: FrontendParamsResponse = this.frontendParams!!
                var tags: List<String>? = frontendParams.frontParams.specialUiCountries
                if (tags == null) {
                    tags = emptyList()
                }
                if (userInfo != null) {
                    userTag = userInfo.countryCode
                }
                val contains: Boolean = tags.contains(userTag ?: fallback)
                val stateFlow: MutableStateFlow<ProfileMenuState> = (viewModel as ProfileMenuViewModel).uiState
                var value: ProfileMenuState
                var notContains: Boolean
                // Same layout as case 3: contains true gives (false, true, false).
                do {
                    value = stateFlow.value
                    notContains = !contains
                } while (!stateFlow.compareAndSet(value, ProfileMenuState(notContains, contains, notContains)))
                return Unit
            }
            else -> {
                val userInfo: UserProfile? = this.userInfo
                val frontendParams: FrontendParamsResponse = this.frontendParams!!
                val tagList: List<String>? = frontendParams.frontParams.specialUiCountries
                val tags: Iterable<String> = if (tagList == null) emptyList() else tagList
                // An empty collection skips the loop and leaves noMatch true, the same answer the
                // contains check gives in the other cases.
                if (tags !is Collection<*> || !tags.isEmpty()) {
                    val iterator = tags.iterator()
                    // Stops at the first tag equal to the current code or when the tags run out; a
                    // mismatch just continues. With tags [XX] and no user the code is empty,
                    // nothing matches and noMatch stays true.
                    while (true) {
                        if (iterator.hasNext()) {
                            val next = iterator.next()
                            // A null user or null code becomes the empty string, as in the other
                            // cases.
                            val currentTag: String = userInfo?.countryCode ?: ""
                            if (next == currentTag) {
                                noMatch = false
                            } else {
                                continue
                            }
                        }
                        break
                    }
                }
                val stateFlow: MutableStateFlow<SearchDialogState> = (viewModel as SearchDialogViewModel).state
                var value: SearchDialogState
                // This state holds the inverted result: noMatch is true when the user's code is
                // not listed.
                do {
                    value = stateFlow.value
                } while (!stateFlow.compareAndSet(value, SearchDialogState(noMatch)))
                return Unit
            }
        }
    }
}
