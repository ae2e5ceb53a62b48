/*
 * Runs one deferred action picked by kind. Each branch casts target and calls into it, and most do
 * nothing more. Several branches wrap the call so a failure is logged or handed to CrashShield and
 * not thrown. The lifecycle branch keeps pause before stop across runs, and the counter branch
 * does its check-and-complete under the counter's lock.
 */
package app.dispatch4

import android.app.Activity
import android.os.Trace
import android.view.WindowManager
import android.widget.Toast
import androidx.compose.material.ripple.RippleHostView
import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat
import androidx.core.util.Consumer
import androidx.credentials.exceptions.CreateCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.playservices.controllers.BeginSignIn.CredentialProviderBeginSignInController
import androidx.credentials.playservices.controllers.CreatePassword.CredentialProviderCreatePasswordController
import androidx.credentials.playservices.controllers.GetRestoreCredential.CredentialProviderGetDigitalCredentialController
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.window.layout.WindowLayoutInfo
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import io.bidmachine.nativead.view.VideoPlayerActivity
import app.messaging.PendingCounter
import app.codeless.ViewCollector
import app.codeless.ViewHierarchyScanner
import app.events.ActivityViews
import app.filter.ViewFilter
import app.listeners.ClickListenerBinder
import app.crash.CrashShield
import app.logging.Logger2
import app.scheduling.ScheduledRunnable
import ads.waterfall.BaseAd
import com.facebook.f_2
import com.facebook.appevents.p
import com.facebook.appevents.h_2
import app.account.DeleteAccountRequest
import app.requests.CallbackRequest
import app.tasks.ProfileTask
import com.dalralin.android.profile.ErrorSuccessCallback
import com.dalralin.android.profile.ProfileEditFragment

/**
 * The kinds of ActionRunnable that belong to library code the shrinker merged into it (Media3 track
 * groups, a pending-release counter, BidMachine video player and waterfall ad, Facebook codeless
 * view scanning and app events, Compose ripple and accessibility, androidx.credentials controllers,
 * ProcessLifecycleOwner and WindowLayoutInfo internals, AppLovin internals) and three profile editor
 * kinds whose request types (app.account.DeleteAccountRequest with a callback, CallbackRequest,
 * ProfileTask) no file holds: no app code builds these kinds (the one builder of 23,
 * app.misc.DeleteAccountRequest, passes another type), so they stay out of the build.
 *
 * One Runnable for many deferred actions; kind picks the branch and target must be of the type
 * that branch casts to, or run throws ClassCastException.
 */
class ActionRunnableLibraryParts(
    val target: Any,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as app.ads.MultiInterfaceDelegate).rebuildTrackGroups()
            2 -> {
                val counter = target as PendingCounter
                // The decrement, the zero check and the finished check run under one lock, so two
                // releases racing cannot both see zero and complete twice.
                synchronized(counter.lock) {
                    // Once finished is set, later releases are ignored and the count is no longer
                    // touched.
                    if (!counter.finished) {
                        // Example: pendingCount 1 becomes 0 and completes; a further release gives
                        // -1 and fails.
                        val remaining = --counter.pendingCount
                        if (remaining <= 0L) {
                            // Going below zero means one release too many
                            if (remaining < 0L) {
                                // The failure carries an IllegalStateException with no message.
                                counter.fail(IllegalStateException())
                            } else {
                                counter.complete()
                            }
                        }
                    }
                }
            }
            3 -> {
                val activity = target as VideoPlayerActivity
                // Clearing the flag can throw, for example once the window is gone; the error is
                // only logged.
                try {
                    // Only the keep-screen-on flag is cleared. Other window flags stay as they
                    // are.
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } catch (e: Exception) {
                    Logger2.logError(e)
                }
            }
            5 -> {
                val tracker = target as ViewHierarchyScanner
                // When CrashShield has flagged the scanner class, the whole scan is skipped.
                if (CrashShield.isObjectCrashing(ViewHierarchyScanner::class.java)) {
                    // no-op: suppressed
                } else {
                    try {
                        val rootRef = tracker.activityRef
                        // The weak reference is read twice; either read may return null once the
                        // activity is collected, and both are checked before use.
                        val rootView = ActivityViews.getRootView(rootRef.get() as Activity?)
                        val rootActivity = rootRef.get() as Activity?
                        if (rootView != null && rootActivity != null) {
                            // Each clickable view under the root is checked against the filter,
                            // and only then is its text read to decide whether a listener is
                            // attached, tagged with the activity's local class name.
                            val candidateViews = ViewCollector.collectClickableViews(rootView)
                            for (candidateView in candidateViews) {
                                if (ViewFilter.isExcluded(candidateView)) continue
                                val label = ViewCollector.getViewText(candidateView)
                                // Only views whose text is 1 to 300 characters get a listener;
                                // empty labels and longer text are skipped.
                                if (label.length in 1..300) {
                                    ClickListenerBinder.attach(
                                        candidateView,
                                        rootView,
                                        rootActivity.localClassName
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // no-op: suppressed
                    } catch (t: kotlin.Throwable) {
                        // Exceptions are swallowed by the earlier catch. Only other throwables,
                        // such as errors, reach CrashShield for the scanner class.
                        CrashShield.handleThrowable(ViewHierarchyScanner::class.java, t)
                    }
                }
            }
            6 -> {
                val r = (target as ScheduledRunnable)
                // Any Throwable from execute is logged and not rethrown, so the calling thread
                // keeps running.
                try {
                    r.execute()
                } catch (t: kotlin.Throwable) {
                    Logger2.logError(t)
                }
            }
            7 -> {
                RippleHostView.a(target as RippleHostView)
            }
            8 -> {
                val delegate = target as AndroidComposeViewAccessibilityDelegateCompat
                // Each trace section is closed in finally, so a throw inside still leaves the
                // trace balanced.
                Trace.beginSection("measureAndLayout")
                try {
                    (delegate.view).measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    delegate.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                // Not reached if either step throws, so the flag then stays as it was.
                delegate.checkingForSemanticsChanges = false
            }
            // Kinds 9 and 10 report a selector launch failure to the controller's callback as an
            // unknown get or create error. Kind 11 reports that no provider data came back.
            9 -> (target as CredentialProviderBeginSignInController).callback.onError(
                GetCredentialUnknownException(
                    "Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."
                )
            )
            10 -> (target as CredentialProviderCreatePasswordController).callback.onError(
                CreateCredentialUnknownException(
                    "Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."
                )
            )
            11 -> (target as CredentialProviderGetDigitalCredentialController).callback
                .onError(GetCredentialUnknownException("No provider data returned."))
            12 -> {
                val owner = target as ProcessLifecycleOwner
                // Example: resumedCounter 0 and startedCounter 1 sends only ON_PAUSE. A later run
                // with both at 0 sends ON_STOP if pauseSent is still true.
                val lifecycleRegistry = owner.registry
                // ON_PAUSE is sent only when no activity is resumed at the time this runs.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP also requires that pause was already sent, keeping pause before stop.
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    // stopSent is set after ON_STOP is handled, while pauseSent is set before
                    // ON_PAUSE.
                    owner.stopSent = true
                }
            }
            13 -> {
                // An empty feature list is delivered to the consumer.
                val layoutInfo = WindowLayoutInfo(emptyList())
                (target as Consumer<WindowLayoutInfo>).accept(layoutInfo)
            }
            14 -> {
                val ad = target as BaseAd
                // Any Throwable from dispatch is logged and not rethrown.
                try {
                    ad.dispatch()
                } catch (t: kotlin.Throwable) {
                    Logger2.logError(t)
                }
            }
            // Kinds 15 to 21 and 28 each pass the target to a single method of its own class and
            // do nothing else.
            15 -> AppLovinFullscreenActivity.d(target as AppLovinFullscreenActivity)
            16 -> MessagingServiceImpl.d(target as CommunicatorMessageImpl)
            17 -> com.applovin.impl.sdk.b_2.a(target as com.applovin.impl.sdk.b_2)
            18 -> com.applovin.impl.sdk.g.a(target as com.applovin.impl.sdk.g)
            19 -> com.applovin.impl.sdk.network.b_2.d(target as com.applovin.impl.sdk.network.b_2)
            20 -> MaxNativeAdView.c(target as MaxNativeAdView)
            21 -> MaxAdPlacer.c(target as MaxAdPlacer)
            // Listed before 23, but when compares distinct constants, so the order has no effect.
            28 -> (target as f_2).a()
            23 -> {
                // Kinds 23 and 24 reach the editor through the request's callback owner and show
                // the same short toast, using the fragment's cuApplication as context.
                val fragment = ((target as DeleteAccountRequest).callback as ErrorSuccessCallback).owner as ProfileEditFragment
                Toast.makeText(fragment.cuApplication, fragment.getString(2132017890), Toast.LENGTH_SHORT).show()
            }
            24 -> {
                val fragment = ((target as CallbackRequest).callback as ErrorSuccessCallback).owner as ProfileEditFragment
                Toast.makeText(fragment.cuApplication, fragment.getString(2132017890), Toast.LENGTH_SHORT).show()
            }
            25 -> {
                // Without a change listener nothing happens.
                val listener = ((target as ProfileTask).fragment as ProfileEditFragment).changeListener
                listener?.onSelectionChanged()
            }
            else -> {
                // Every kind not matched above lands here, so a target of any other type throws
                // ClassCastException before the CrashShield check.
                val reason = target as p
                // Skipped entirely when CrashShield has flagged h_2; failures are handed back to
                // it.
                if (!CrashShield.isObjectCrashing(h_2::class.java)) {
                    try {
                        h_2.d(reason)
                    } catch (t: Throwable) {
                        CrashShield.handleThrowable(h_2::class.java, t)
                    }
                }
            }
        }
    }
}
