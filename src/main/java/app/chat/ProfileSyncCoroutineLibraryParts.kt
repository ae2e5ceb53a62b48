// SuspendLambda is internal to the standard library, so its visibility checks are suppressed here.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.chat

import app.ads5.AdapterLog
import app.ads5.AudienceRating
import app.ads5.Gender
import app.ads5.UserInfo
import R.AdManager
import android.util.Log
import dialogs.BaseViewModel
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import com.dalralin.android.profile.ProfileActionsState
import com.dalralin.android.profile.ProfileActionsViewModel
import com.dalralin.android.profile.ProfileInfoState
import com.dalralin.android.profile.ProfileInfoViewModel
import com.dalralin.android.profile.ProfileMenuState
import com.dalralin.android.profile.ProfileMenuViewModel
import io.bidmachine.TaskRunnable
import kotlinx.coroutines.flow.MutableStateFlow
import main.MainState
import main.MainViewModel
import app.chat.model.UserProfile
import app.notice.HomeViewModel
import app.notice.NoticeStateUi
import photos.PhotosViewModel
import app.photos.UiState
import app.ads2.Analytics
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

// Combines the frontend params with the current user and updates the state of the view model chosen by caseIndex.
public final class ProfileSyncCoroutineLibraryParts(public val viewModel: BaseViewModel, completion: Continuation<Any?>?, public val caseIndex: Int) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set by invoke on the fresh copy before invokeSuspend runs; the cases that read it assert it
     * non-null with !!.
     */
    public var frontendParams: FrontendParamsResponse? = null
    /**
     * May stay null when no user is known; case 1 then skips the ad and analytics updates and only
     * sets the state.
     */
    public var userInfo: UserProfile? = null

    /**
     * Every call builds a new instance, so one combine lambda can run many times without sharing
     * fields. Case 0 takes the params first and the user second; all other cases take the user
     * first.
     */
    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        // o2 is the caller's continuation and becomes the completion of the fresh copy.
        val completion = o2 as Continuation<Any?>
        val coroutine: ProfileSyncCoroutineLibraryParts
        // Cases 1 and 2 both read o as the user and o1 as the params; any other caseIndex throws
        // IllegalStateException before any state changes.
        when (caseIndex) {
            1 -> {
                // The cast checks that the held view model is a MainViewModel before the copy is
                // built, so a mismatch fails here rather than in invokeSuspend.
                coroutine = ProfileSyncCoroutineLibraryParts(viewModel as MainViewModel, completion, 1)
                coroutine.userInfo = o as UserProfile?
                coroutine.frontendParams = o1 as FrontendParamsResponse?
            }
            2 -> {
                coroutine = ProfileSyncCoroutineLibraryParts(viewModel as HomeViewModel, completion, 2)
                coroutine.userInfo = o as UserProfile?
                coroutine.frontendParams = o1 as FrontendParamsResponse?
            }
            else -> throw IllegalStateException("Unknown case $caseIndex")
        }
        // The body never suspends, so the result of invokeSuspend is returned straight to the
        // caller.
        return coroutine.invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        var noMatch: Boolean = true
        val viewModel: BaseViewModel = this.viewModel
        // A missing user or a null tag compares as this empty string against the tag list.
        val fallback = ""
        var userTag: String? = null
        when (this.caseIndex) {
            1 -> {
                val userInfo2: UserProfile? = this.userInfo
                // Throws NullPointerException if no params were set, for example when
                // invokeSuspend is reached without going through invoke.
                val frontendParams2: FrontendParamsResponse = this.frontendParams!!
                var tags: List<String>? = frontendParams2.params.tags
                if (tags == null) {
                    tags = emptyList()
                }
                if (userInfo2 != null) {
                    userTag = userInfo2.tag
                }
                // Example: tags ["vip", "beta"] and a user tagged "vip" give true; a user tagged
                // "free", or no tags at all, give false.
                val contains: Boolean = tags.contains(userTag ?: "")
                if (userInfo2 != null) {
                    // Any gender value other than 1, including absent, maps to FEMALE.
                    val gender: Gender = if (userInfo2.gender == 1) Gender.MALE else Gender.FEMALE
                    // userId may be null; it is stored as is in UserInfo and turned into the empty
                    // string only for the analytics task.
                    val str: String? = userInfo2.userId
                    // Every user is marked for mature audiences, whatever the birth year.
                    val matureAudiences: AudienceRating = AudienceRating.MATURE_AUDIENCES
                    // A new formatter is built on each emission; Locale.US keeps month and digit
                    // parsing independent of the device locale.
                    val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US)
                    var birthYear: Int
                    // A birth date that is null or does not match the "MM/dd/yyyy HH:mm:ss" US
                    // pattern throws here and leaves birthYear at -1. For example "03/15/1990
                    // 10:00:00" gives 1990.
                    try {
                        val date = simpleDateFormat.parse(userInfo2.birthDate)
                        val instance: Calendar = Calendar.getInstance()
                        instance.setTime(date)
                        // Field 1 of Calendar is YEAR.
                        birthYear = instance.get(1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        birthYear = -1
                    }
                    // The ad user info is built fresh each time from userId, gender, the fixed
                    // rating and birthYear, which may be -1.
                    val userInfo: UserInfo = UserInfo()
                    userInfo.userId = str
                    userInfo.gender = gender
                    userInfo.audienceRating = matureAudiences
                    userInfo.birthYear = birthYear
                    // The ad user info is replaced on every emission that carries a user, not only
                    // the first.
                    AdManager.userInfo = userInfo
                    // AdManager.userInfo has already been replaced above; when sdk is set, the
                    // message goes to Logcat and AdapterLog as an error.
                    if (AdManager.sdk != null) {
                        Log.e("FenlavikAdapter", "It's impossible to apply userInfo since v12.6.0. We don't use 'new numeric segments' yet")
                        AdapterLog.log("It's impossible to apply userInfo since v12.6.0. We don't use 'new numeric segments' yet")
                    }
                    val id: String = str ?: fallback
                    // The id is submitted with code 16 to core.workers.common rather than run
                    // here.
                    val core = Analytics.instance.core
                    // A null userId is submitted as the empty string.
                    core.workers.common.submit(TaskRunnable(16, core, id))
                }
                // The loop is the compare-and-set pattern behind MutableStateFlow.update: it
                // rereads the value and retries only if another writer changed it in between. The
                // new MainState depends only on contains, never on the old value.
                val stateFlow: MutableStateFlow<MainState> = (viewModel as MainViewModel).state
                var value: MainState
                do {
                    value = stateFlow.value
                } while (!stateFlow.compareAndSet(value, MainState(contains)))
                return Unit
            }
            2 -> {
                val userInfo3: UserProfile? = this.userInfo
                // Case 2 touches no ad or analytics state; it only sets the notice state from the
                // tag check.
                val frontendParams3: FrontendParamsResponse = this.frontendParams!!
                var tags: List<String>? = frontendParams3.params.tags
                if (tags == null) {
                    tags = emptyList()
                }
                if (userInfo3 != null) {
                    userTag = userInfo3.tag
                }
                // Example: a user whose tag is in tags gives NoticeStateUi(false, true), and one
                // whose tag is absent gives NoticeStateUi(true, false), so the two flags are
                // always opposite.
                val contains: Boolean = tags.contains(userTag ?: fallback)
                val stateFlow: MutableStateFlow<NoticeStateUi> = (viewModel as HomeViewModel).state
                var value: NoticeStateUi
                do {
                    value = stateFlow.value
                } while (!stateFlow.compareAndSet(value, NoticeStateUi(!contains, contains)))
                return Unit
            }
            else -> throw IllegalStateException("Unknown case ${this.caseIndex}")
        }
    }
}
