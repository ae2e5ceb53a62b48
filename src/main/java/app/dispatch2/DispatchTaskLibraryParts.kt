/*
 * Runs one deferred action on target, chosen by kind, with argument as its single int input: a
 * focus change, a settle state, a list index, or a failure or response code. Every kind with a
 * case returns at once. Any other kind falls through to the install-referrer path, which reads the
 * referrer, keeps and saves it, and then ends the client's connection. Each run recasts target, so
 * a wrong target type for its kind throws, except on the fallback path, where the failure is
 * logged instead.
 */
package app.dispatch2

import ad.support.InstallInfo
import app.auth.ui.EmailLoginFragment
import app.bundle.KindedCallbackAdapter
import app.chat.model.ChatItem
import app.ads.DispatchHandler
import app.ads2.AnalyticsEvents
import app.ads2.Analytics
import app.ads2.PurchaseTracker
import app.dialogs.AlertDialogBuilder
import app.events.NamedIcon
import app.flags.AdContext
import app.log.Logger2
import app.messages.MessageList
import app.photos.AdLoaderState
import app.photos.PhotoStateListener
import app.photos.ReferrerHolder
import app.prefs.PreferencesProvider
import com.android.installreferrer.api.InstallReferrerClient
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.dalralin.android.profile.ErrorSuccessCallback
import com.dalralin.android.profile.LanguageSelectionListener
import com.dalralin.android.profile.ProfileEditFragment
import com.google.android.material.sidesheet.SideSheetBehavior
import io.bidmachine.InstallInfoProvider
import io.bidmachine.r0
import android.content.Context
import android.content.SharedPreferences
import android.view.View

/**
 * The kinds of DispatchTask that belong to library code which the shrinker merged into the same
 * class, or that no app code builds: audio focus (0), Material's side sheet settling (1), message
 * list rows (2), the older login fragment's failure dialog (3), ad loader selection (5), AppLovin's
 * ad view and SDK tasks and MaxAdPlacer (7-9), the profile edit language list (12), and BidMachine's install referrer (the default). Their types exist in no
 * jar and no file of this tree, so they stay out of the build (build-excluded.txt).
 */
class DispatchTaskLibraryParts(@JvmField val target: Any?, @JvmField val argument: Int, @JvmField val kind: Int) : Runnable {

    /**
     * Always builds a kind 2 task, and the flag is not used.
     */
    constructor(list: MessageList, index: Int, flag: Boolean) : this(list, index, 2)

    // The kind selects which deferred callback this task performs on the target.
    override fun run() {
        when (kind) {
            0 -> {
                val handler = target as DeeplinkHandler
                // argument is handed on unchanged as the focus change value.
                handler.listener.onAudioFocusChange(argument)
                return
            }
            1 -> {
                val behavior = target as SideSheetBehavior<*>
                val view: View? = behavior.viewRef.get()
                // The view reference may already be cleared by the time this runs, and settling is
                // skipped in that case.
                if (view != null) {
                    behavior.startSettling(view, argument, false)
                }
                return
            }
            2 -> {
                // An argument outside rows throws before anything is dispatched. Otherwise the
                // dispatch is the same whichever row is given.
                val list = target as MessageList
                // The row's id is read but not used further.
                val rowId = list.rows[argument].data.id
                val controller = list.controller
                controller.dispatch(controller.currentState(), 1033, KindedCallbackAdapter(23))
                return
            }
            3 -> {
                val handler = target as DispatchHandler
                val fragment = handler.host as EmailLoginFragment
                // Loading is cleared before anything else, so the spinner stops even for an
                // unknown failure code.
                fragment.setLoading(false)
                val reason: String
                val message: String
                // argument carries the login failure code: 1 deleted account, 2 bad credentials, 3
                // no network. Any other value is reported as unknown. Each code logs its own
                // analytics event and also sends the shared failure event with the reason.
                when (argument) {
                    1 -> {
                        Analytics.logEvent(null, "login_deletedAccError")
                        message = fragment.getString(R.string.internal_login_error_fatal)
                        reason = "deleted"
                    }
                    2 -> {
                        Analytics.logEvent(null, "login_credentialsError")
                        message = fragment.getString(R.string.internal_login_error_invalid_credentials)
                        reason = "incorrect_login_or_password"
                    }
                    3 -> {
                        Analytics.logEvent(null, "login_noNetworkError")
                        message = fragment.getString(R.string.internal_login_error_network)
                        reason = "no_internet"
                    }
                    else -> {
                        Analytics.logEvent(null, "login_otherError")
                        message = fragment.getString(R.string.internal_login_error_trycatch)
                        reason = "unknown"
                    }
                }
                // For argument 2, the pair auth_fail_reason = incorrect_login_or_password is sent.
                // For argument 7 it is unknown.
                PurchaseTracker.trackEventWithParams(AnalyticsEvents.authorizationFailed, NamedIcon("auth_fail_reason", reason))
                // The dialog's title is the same for every code and only the message varies. The
                // OK button has no listener, so pressing it just closes the dialog.
                val dialogBuilder = AlertDialogBuilder(fragment.act)
                dialogBuilder.setTitle(R.string.title_login_failed)
                dialogBuilder.params.message = message
                dialogBuilder.setPositiveButton(android.R.string.ok, null).show()
                return
            }
            5 -> {
                val listener = target as PhotoStateListener
                val state = listener.owner as AdLoaderState
                // A missing item or a different selected item leaves the state unchanged.
                val item = state.itemList.getItem(argument)
                // Applies the selection only if the item at argument is the list's selected item,
                // which is compared by identity.
                if (item != null && item === state.itemList.getSelected()) {
                    AdLoaderState.applySelection(state, item.id)
                }
                return
            }
            7 -> {
                val adView = target as com.applovin.impl.adview.a_2
                com.applovin.impl.adview.a_2.q(adView, argument)
                return
            }
            8 -> {
                val sdkTask = target as com.applovin.impl.sdk.j.a_2
                com.applovin.impl.sdk.j.b(sdkTask, argument)
                return
            }
            9 -> {
                val adPlacer = target as MaxAdPlacer
                MaxAdPlacer.a(adPlacer, argument)
                return
            }
            12 -> {
                val processorCallback = target as ProcessorCallback
                val callback = processorCallback.delegate as ErrorSuccessCallback
                val selectedItem = (callback.owner as ProfileEditFragment).itemList.getItem(argument)
                val fragment = callback.owner as ProfileEditFragment
                val ch = fragment.itemList.items as MutableList<ChatItem>
                // Marks only the item at argument as selected, compared by identity, and clears
                // every other selected flag. This leaves at most one selection, or none if
                // argument matches no item.
                for (chatItem in ch) {
                    if (selectedItem === chatItem) {
                        chatItem.selected = true
                    } else if (chatItem.selected) {
                        chatItem.selected = false
                    }
                }
                // The whole adapter is refreshed, since any row's flag may have changed. The
                // listener, if set, is told only afterwards.
                fragment.photoAdapter.notifyDataSetChanged()
                val languageSelectionListener: LanguageSelectionListener? = fragment.changeListener
                if (languageSelectionListener != null) {
                    languageSelectionListener.onSelectionChanged()
                }
                return
            }
            else -> { }
        }

        // Reached only when kind matched none of the cases above, since every case returns. The
        // target is then taken to be a ReferrerHolder and argument the referrer response code. Any
        // failure, including a failed cast, is logged, and a failure while logging is swallowed so
        // run never throws.
        try {
            storeInstallReferrer()
        } catch (e: Throwable) {
            try {
                Logger2.logError(e)
            } catch (ignored: Throwable) {
            }
        }
    }

    /**
     * Called directly, it has no outer guard. A wrong target type or a failing endConnection
     * reaches the caller, and only failures while reading or saving the referrer are caught
     * inside.
     */
    fun storeInstallReferrer() {
        val holder = target as ReferrerHolder
        val adContext = holder.owner as AdContext
        val type = argument
        val client = adContext.referrerClient as InstallReferrerClient
        // Only response code 0 reads the referrer. Any other code goes straight to ending the
        // connection without touching the stored info.
        if (type == 0) {
            val provider = adContext.installInfoProvider as InstallInfoProvider
            try {
                // A failure here, or while converting the result, is caught by the handler below,
                // and endConnection still runs.
                val installReferrer = client.installReferrer
                // The URL, version and instant flag count when non-null, but the four second
                // counts must be both non-null and non-zero. For example, an info whose only value
                // is installBeginSec = 0 is not kept.
                val info: InstallInfo = provider.toInstallInfo(installReferrer)
                // Only store the referrer data when at least one value is present.
                if (((info.installReferrerUrl != null || info.installVersion != null) || (info.installReferrerClickSec != 0L && info.installReferrerClickSec != null)) || ((info.installBeginSec != 0L && info.installBeginSec != null) || (info.installReferrerClickServerSec != 0L && info.installReferrerClickServerSec != null) || (info.installBeginServerSec != 0L && info.installBeginServerSec != null) || info.isGooglePlayInstant != null)) {
                    // The info is kept on the provider before it is written to preferences, so it
                    // stays in memory even if the write fails.
                    provider.installInfo = info
                    val context = adContext.context as Context
                    val prefs: SharedPreferences = PreferencesProvider.getSharedPreferences(context)
                    val editorAction = r0(info)
                    // Failures while editing or applying preferences are ignored, so a storage
                    // problem does not reach the outer handler or the log.
                    try {
                        // The editor is applied only after the action has filled it. apply updates
                        // memory at once and writes to disk in the background.
                        val editor = prefs.edit()
                        editorAction.invoke(editor)
                        editor.apply()
                    } catch (ignored: Throwable) {
                    }

                }
            } catch (t: Throwable) {
                // If logging itself throws here, endConnection below is skipped and run's handler
                // receives that error instead.
                Logger2.logError(t)
            }
        }
        // Runs for every response code, not only success, so the client connection is always
        // released once a result arrives. It is skipped only when something earlier throws, such
        // as a failed cast or a missing client.
        client.endConnection()
    }

}
