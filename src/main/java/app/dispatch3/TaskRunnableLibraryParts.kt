/*
 * Runs one deferred step picked by type, casting target and payload to whatever that branch needs,
 * so a mismatched pair throws ClassCastException. Most branches only forward the payload to a
 * listener, adapter or controller. The larger ones rebuild a notice list, count profile opens
 * before an ad, bind a profile card, or build a snackbar and queue its timeout in a shared
 * manager, which needs the manager's lock.
 */
package app.dispatch3

import actions.ActionRunnable

import adinfo.AdErrorInfo
import adinfo.AdImpressionInfo

import adresult.AdLoadResult

import R.AdManager

import adstats.AdShowTracker
import app.ads2.ShowDenyReason

import adview.AdViewController

import audio.AudioEventDispatcher
import audio.AudioEventTask
import audio.AudioRenderer
import audio.AudioTrackConfig

import bridge.ErrorFlagHolder
import bridge.ImageHost

import cards.CardsFragment

import app.chat.ChatsFragment
import app.chat.UpdatePayload

import common.Holder
import common.OwnerRef

import app.di.AppConfig

import app.debug.DebugHelper

import decoder.DecoderCounters

import listitems.SeparatorItem

import menu.ItemMenuHandler

import mediautil.PlatformUtil
import mediautil.ValueConsumer

import app.chat.model.Conversation
import model.NoticeItem
import model.UserEvent
import model.UserItem
import model.UserProfile

import notice.NoticeCallbackImpl
import notice.NoticeListController

import profilecard.ProfileView

import ui.ParentRef

import picker.PickerCallback
import picker.PickerHost
import picker.PickerRequest

import snackbar.ActionClickListener
import snackbar.SnackbarBuilder
import snackbar.SnackbarTimeout

import app.image.ItemComparator

import source.PeriodId
import source.SourceController

import timeline.TimelineUpdate

import update.ActionHolder

import upload.UriPicker

import android.graphics.Bitmap
import android.media.metrics.PlaybackErrorEvent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.dalralin.android.MyActivity
import com.dalralin.android.main.MainActivity
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.firebase.messaging.o_2

import java.util.Collections
import java.util.Locale

/**
 * The branches of app.dispatch3.TaskRunnable that belong to library code which the shrinker merged
 * into the same class (Media3 playback metrics and audio renderer events, ad view callbacks, a
 * snackbar manager copy, picker and timeline callbacks), and the app-looking branches that no code
 * constructs and whose types (common.OwnerRef, notice.NoticeListController, cards.CardsFragment,
 * bridge.ImageHost, picker.*, snackbar.*...) exist in no jar and no file of this tree. They keep
 * their ids; the app's callers use TaskRunnable. Branch 28, a profile card's binding over
 * profilecard.ProfileView, ui.ParentRef and model.UserItem/UserProfile (no file holds them), is
 * built only by ProfileDataLoadTask's kind 3, which no code constructs.
 */
class TaskRunnableLibraryParts(@JvmField val type: Int, @JvmField val target: Any?, @JvmField val payload: Any?) : Runnable {

    /**
     * Shown only while this activity is still the app's current, non-finishing activity, so a
     * snackbar is never attached to a window that is going away or in the background.
     */
    private fun showActionSnackbar() {
        // Both casts throw ClassCastException for any other target or payload. The holder is used
        // only to build the click action.
        val activity = target as MainActivity
        val holder = payload as ActionHolder
        // When the activity is finishing or is no longer current, the method returns without
        // building anything.
        if (!activity.isFinishing && activity.app.currentActivity == activity) {
            val string = activity.resources.getString(2132017202)
            // The label is uppercased in the default locale. An empty label later hides the action
            // button.
            val actionText = string.uppercase(Locale.getDefault())
            // The search for a parent starts at the bottom navigation view.
            var view: View? = activity.bnvNavigation
            val message = activity.resources.getString(2132017686)
            // Walk up the hierarchy looking for a CoordinatorLayout or the content frame
            var group: ViewGroup? = null
            // The walk stops at the first CoordinatorLayout or at the content frame. Any other
            // FrameLayout passed on the way is kept as a fallback and replaced by the next one
            // higher up, so without a coordinator the outermost FrameLayout below the content
            // frame wins.
            do {
                if (view is CoordinatorLayout) {
                    group = view
                    break
                }
                if (view is FrameLayout) {
                    if (view.id == android.R.id.content) {
                        group = view
                        break
                    }
                    group = view
                }
                val parent = view?.parent
                view = if (parent is View) parent else null
            } while (view != null)
            // Reached only when the navigation view has no CoordinatorLayout or FrameLayout above
            // it, for example when it is detached.
            if (group == null) {
                throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
            }
            val context = group.context
            val inflater = LayoutInflater.from(context)
            val array = context.obtainStyledAttributes(SnackbarBuilder.STYLE_ATTRS)
            val resourceId = array.getResourceId(0, -1)
            val resourceId1 = array.getResourceId(1, -1)
            // Both ids are read before recycle, because the typed array must not be used after it
            // is recycled.
            array.recycle()
            // The layout choice depends on whether the theme defines both styled attributes; -1
            // from getResourceId means the attribute is absent.
            val layout = inflater.inflate(
                if (resourceId != -1 && resourceId1 != -1) 2131558696 else 2131558472,
                group,
                false
            ) as SnackbarContentLayout
            // The builder gets the inflated content layout twice. The first child of its root view
            // is read back as that layout to set the message and the action.
            val snackbar = SnackbarBuilder(context, group, layout, layout)
            (snackbar.view.getChildAt(0) as SnackbarContentLayout).messageView.text = message
            // -2 means no automatic dismissal. The value stays -2 unless one of the branches below
            // replaces it.
            var timeout = -2
            snackbar.duration = -2
            // The holder is wrapped with kind 26. It runs only when the action button is clicked,
            // through ActionClickListener.
            val action = ActionRunnable(holder, 26)
            val actionView = (snackbar.view.getChildAt(0) as SnackbarContentLayout).actionView
            if (!TextUtils.isEmpty(actionText)) {
                snackbar.hasAction = true
                actionView.visibility = 0
                actionView.text = actionText
                actionView.setOnClickListener(ActionClickListener(0, snackbar, action))
            } else {
                actionView.visibility = 8
                actionView.setOnClickListener(null)
                snackbar.hasAction = false
            }
            // The colour is applied to the action view even when the action is hidden.
            val color = activity.resources.getColor(2131099842)
            (snackbar.view.getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(color)
            // This overrides the -2 set above, so the accessibility-adjusted timeout below is
            // always computed from 2500 ms.
            snackbar.duration = 2500
            val manager = o_2.P()
            val duration = snackbar.duration
            if (duration != -2) {
                val sdk = Build.VERSION.SDK_INT
                val accessibilityManager = snackbar.accessibilityManager
                // From API 29 the system may lengthen the timeout for users who need more time.
                // The flags describe the content, with the action flag added only when an action
                // button is shown.
                if (sdk >= 29) {
                    // Example: 2500 ms with an action asks with flags 7 (icons, text and
                    // controls), and without one with 3 (icons and text).
                    timeout = accessibilityManager.getRecommendedTimeoutMillis(
                        duration,
                        (if (snackbar.hasAction) 4 else 0) or 3
                    )
                } else if (!snackbar.hasAction || !accessibilityManager.isTouchExplorationEnabled) {
                    timeout = duration
                }
            }
            // The callback identifies this snackbar in the queued records, which are compared
            // against it below.
            val callback = snackbar.managerCallback
            // Every change to the current and next snackbar records happens under the manager's
            // lock, because dismissal timers can run on another thread.
            synchronized(manager.b) {
                // The same snackbar is already showing. Only its timeout is refreshed, and its
                // pending dismissal message is removed before rescheduling so it cannot fire
                // early.
                if (manager.S(callback)) {
                    val current = manager.d as SnackbarTimeout
                    current.duration = timeout
                    (manager.c as Handler).removeCallbacksAndMessages(current)
                    manager.b0(manager.d as SnackbarTimeout)
                    return
                }
                // A record already queued for this snackbar only gets the new timeout and keeps
                // its place in line.
                val next = manager.e as SnackbarTimeout?
                if (next != null && next.callbackRef.get() == callback) {
                    (manager.e as SnackbarTimeout).duration = timeout
                } else {
                    // Only one snackbar waits in line. A new one replaces whatever was queued.
                    manager.e = SnackbarTimeout(timeout, callback)
                }
                val current = manager.d as SnackbarTimeout?
                if (current != null && manager.I(current, 4)) {
                    return
                }
                // Nothing is showing, or the current one has already gone, so the queued snackbar
                // is shown at once.
                manager.d = null
                manager.e0()
                return
            }
        }
    }

    /**
     * Dispatches on type with no else, so types without a branch, such as 1, 4, 17 or 27, return
     * without doing anything.
     */
    override fun run() {
        when (type) {
            0 -> {
                // The error event is passed unchanged to the playback session the target holds.
                val event = payload as PlaybackErrorEvent
                (target as MetricsReporter).playbackSession.reportPlaybackErrorEvent(event)
            }
            2 -> {
                val dispatcher = target as AudioEventDispatcher
                val counters = payload as DecoderCounters
                // The empty block only takes and releases the counters' lock before the analytics
                // event is sent.
                synchronized(counters) {}
                // The event goes to the player's analytics for the period currently being read,
                // with the fixed event id 1013 and a ListenerTask of kind 13.
                val listener = dispatcher.listener
                val sdkInt = PlatformUtil.sdkInt
                val analytics = listener.player.analytics
                analytics.sendEvent(
                    analytics.eventTime(analytics.periodTracker.readingPeriod as PeriodId),
                    1013,
                    ListenerTask(13)
                )
            }
            3 -> {
                val config = payload as AudioTrackConfig
                // The renderer is reached through the holder's owner, and its event dispatcher
                // owns the handler.
                val dispatcher = ((target as Holder).owner as AudioRenderer).eventDispatcher
                val handler = dispatcher.handler
                // Without a handler the config is dropped. With one, the event is posted as
                // AudioEventTask kind 9 and not run on this thread.
                if (handler != null) {
                    handler.post(AudioEventTask(dispatcher, config, 9))
                }
            }
            5 -> {
                // indexOf finds the row by Conversation equality in the chats screen's adapter.
                val chatAdapter = ((target as OwnerRef).owner as ChatsFragment).adapter
                val indexOf = chatAdapter.items.indexOf(payload as Conversation)
                // The conversation may have been removed from the list in the meantime. A negative
                // index means there is no row to refresh.
                if (indexOf >= 0) {
                    // The UpdatePayload is passed as the change payload, so the adapter receives
                    // it in a partial bind of that row.
                    val update = UpdatePayload()
                    update.type = 2
                    chatAdapter.notifyItemChanged(indexOf, update)
                }
            }
            // The target's static handler receives the target itself and the bitmap.
            10 -> ImageHost.onBitmapReady(target as ImageHost, payload as Bitmap)
            12 -> {
                val holder = (target as PickerCallback).holder
                // The request's index picks a picker from the host's registry, and that picker is
                // then marked active.
                val request = payload as PickerRequest
                ((holder.owner as PickerHost).registry.pickers.get(request.index) as UriPicker).setActive(true)
            }
            13 -> {
                // The text is the literal Error when the flag is set, and otherwise the status
                // text of the debug store's current entry. It is passed with the activity to
                // com.bumptech.glide.f_2.C.
                val text = if ((target as ErrorFlagHolder).hasError) "Error" else DebugHelper.store.current().statusText()
                com.bumptech.glide.f_2.C(payload as MyActivity, text)
            }
            14 -> {
                val picker = target as UriPicker
                // The pending flag is cleared before the URI is handled, so handleUri can start
                // another request.
                picker.pending = false
                picker.handleUri(payload as Uri)
            }
            15 -> showActionSnackbar()
            16 -> {
                // user may be null. The profile screen is still opened with it.
                val user = target as UserItem?
                if (user is UserProfile) {
                    // The full-size photo is applied before the profile screen opens.
                    user.applyPhoto(user.fullPhoto)
                }
                val mainActivity = payload as MainActivity
                // Ads are never considered while the cards screen is showing, and the
                // opened-profile counter is left unchanged there.
                if (mainActivity.currentFragment !is CardsFragment) {
                    // The placement's name goes with every denial record, so not-allowed and
                    // cooldown refusals are tracked per placement.
                    val placement = AppConfig.profileAdPlacement
                    if (!AdManager.isAdAllowed()) {
                        AdShowTracker.trackDenied(ShowDenyReason.ADS_IS_NOT_ALLOWED, placement.name as String)
                    } else {
                        val app = mainActivity.app
                        // The counter goes up only when ads are allowed. It is cleared only after
                        // an ad is actually shown, so a refused ad keeps the count and the next
                        // profile tries again.
                        val openedCount = app.getPrefs().getInt("openProfilesAmount", 0) + 1
                        app.getPrefs().edit().putInt("openProfilesAmount", openedCount).apply()
                        // Example with openProfilesBeforeAd 3: the first and second opens store 1
                        // and 2 and log COOLDOWN. The third stores 3 and calls tryShowAd. If that
                        // returns false, the fourth stores 4 and tries again.
                        if (openedCount < AppConfig.openProfilesBeforeAd) {
                            AdShowTracker.trackDenied(ShowDenyReason.COOLDOWN, placement.name as String)
                        } else if (mainActivity.tryShowAd(placement)) {
                            // With the key removed, the next read falls back to 0, so counting
                            // restarts at 1.
                            app.getPrefs().edit().remove("openProfilesAmount").apply()
                        }
                    }
                }
                // The profile screen opens whether or not an ad was shown.
                mainActivity.openScreen(6, user)
            }
            // Incoming items are sorted first. An empty adapter gets a full fill with separators,
            // and a filled one is merged by id.
            18 -> {
                // The controller is reached through the holder. Its itemsById map is kept in step
                // with the adapter in both modes.
                val controller = (target as Holder).owner as NoticeListController
                val comparator = ItemComparator(9)
                val items = payload as ArrayList<NoticeItem>
                // The payload list itself is sorted in place with ItemComparator kind 9.
                Collections.sort(items, comparator)
                val size = controller.adapter.items.size
                val itemsById = controller.itemsById
                // Only the adapter's size decides the mode. On a first fill, entries already in
                // itemsById are overwritten by id.
                if (size == 0) {
                    var i = 0
                    while (i < items.size) {
                        val item = items[i]
                        itemsById.put(item.id, item)
                        // i is incremented before the check, so with adInterval 5 the separator
                        // goes in before the 5th, 10th, ... item: four items, a separator, the
                        // fifth item. An adInterval of 0 throws ArithmeticException.
                        i++
                        // A separator goes in after every adInterval items
                        if (i % AppConfig.adInterval == 0) {
                            controller.adapter.add(SeparatorItem())
                        }
                        controller.adapter.add(item)
                    }
                } else {
                    // In merge mode an item with a known id updates the existing entry in place.
                    // New items are appended at the end without separators, so sort order holds
                    // only within one batch.
                    for (item in items) {
                        val existing = itemsById.get(item.id) as NoticeItem?
                        if (existing != null) {
                            existing.updateFrom(item)
                            continue
                        }
                        controller.adapter.add(item)
                        itemsById.put(item.id, item)
                    }
                }
                // The state is set after either mode, before the callback flags and any pending
                // reload.
                controller.setState(102)
                val callback = controller.callback
                if (callback != null) {
                    // The callback must be a NoticeCallbackImpl. Example: mode 2 with flags 7
                    // leaves 5.
                    val tracker = callback as NoticeCallbackImpl
                    // Clears the bits of the current mode from the callback's flags and leaves the
                    // other bits as they were.
                    tracker.flags = controller.mode.inv() and tracker.flags
                }
                // A reload requested during this load runs only now, once, after the flag is
                // cleared.
                if (controller.reloadPending) {
                    controller.reloadPending = false
                    controller.reload()
                }
            }
            19 -> {
                val adapter = ((target as Holder).owner as NoticeListController).adapter
                val items = adapter.items
                // The payload is cast to NoticeItem and held as UserItem. Equality decides which
                // row, if any, is refreshed.
                val item: UserItem = payload as NoticeItem
                val indexOf = items.indexOf(item)
                if (indexOf >= 0) {
                    // The photo is passed as the change payload, so the row can rebind only its
                    // image.
                    adapter.notifyItemChanged(indexOf, item.photo)
                }
            }
            20 -> {
                val handler = target as ItemMenuHandler
                val item: UserItem = payload as NoticeItem
                // The mark is toggled in place. The list only redraws that row if the item is
                // still in it.
                item.marked = !item.marked
                // The owner reference supplies both the adapter and the context for the toast.
                val ownerRef = handler.ownerRef as OwnerRef
                val adapter = (ownerRef.owner as NoticeListController).adapter
                val indexOf = adapter.items.indexOf(item)
                if (indexOf >= 0) {
                    adapter.notifyItemChanged(indexOf)
                }
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText((ownerRef.owner as NoticeListController).context, 2132017417, 0).show()
            }
            // Hands the event to the list controller with false as the second argument.
            21 -> ((((target as ItemMenuHandler).ownerRef as OwnerRef).owner) as NoticeListController)
                .applyEvent(payload as UserEvent, false)
            // The payload reaches the consumer without a cast, so it may be null.
            22 -> (target as ValueConsumer).accept(payload)
            23 -> (target as SourceController).update(payload as TimelineUpdate)
            24 -> {
                // Kinds 24, 25 and 26 share this shape. Only the listener method and the payload
                // type differ.
                val controller = target as AdViewController
                val listener = controller.listener
                // Ad callbacks are dropped when no listener is set.
                if (listener != null) {
                    listener.onAdLoaded(controller, payload as AdLoadResult)
                }
            }
            25 -> {
                val controller = target as AdViewController
                val info = payload as AdErrorInfo
                val listener = controller.listener
                if (listener != null) {
                    listener.onAdError(controller, info)
                }
            }
            26 -> {
                val controller = target as AdViewController
                val info = payload as AdImpressionInfo
                val listener = controller.listener
                if (listener != null) {
                    listener.onAdImpression(controller, info)
                }
            }
            28 -> {
                // The card is reached through the parent reference. previous is read before the
                // new profile replaces it.
                val profileView = (target as ParentRef).parent as ProfileView
                val previous: UserItem? = profileView.profile
                val profile = payload as UserProfile
                // The new profile takes over the photo already shown, so the picture does not go
                // blank while the rest rebinds.
                if (previous != null) {
                    profile.applyPhoto(previous.photo)
                }
                // Set first, because every read below goes through profileView.profile and so sees
                // the new profile.
                profileView.profile = profile
                val length = profile.photos.size
                val photoPager = profileView.photoPager
                val thumbPager = profileView.thumbPager
                // With no photos both pagers are put into an empty state and the photo controls
                // are hidden (8 is View.GONE, 0 is View.VISIBLE).
                if (length > 0) {
                    photoPager.setPageCount(length)
                    thumbPager.setPageCount(length)
                    profileView.photoControls.visibility = 0
                } else {
                    photoPager.setState(0, 13)
                    thumbPager.setState(0, 13)
                    profileView.photoControls.visibility = 8
                }
                // An empty about text hides the whole block and does not show an empty field.
                if (profileView.profile.about.isEmpty()) {
                    profileView.aboutBlock.visibility = 8
                } else {
                    profileView.aboutText.text = profileView.profile.about
                    profileView.aboutBlock.visibility = 0
                }
                // City, job and interests are copied as they are, with no empty check.
                profileView.cityText.text = profileView.profile.city
                profileView.jobText.text = profileView.profile.job
                profileView.interestsText.text = profileView.profile.interests
                val lookingFor = profileView.profile.lookingFor
                // Example: lookingFor 12 has both bits and takes the combined wording, 4 alone
                // gives the first text, and 8 alone or 0 gives the second.
                var string: String
                // Bits 4 and 8 of lookingFor pick the wording. With both set, the two strings are
                // combined and the second is lowercased. With neither set, the bit-8 text is used.
                if ((lookingFor and 8) > 0 && (lookingFor and 4) > 0) {
                    val context = profileView.context
                    string = context.getString(
                        2132017324,
                        context.getString(2132017691),
                        profileView.context.getString(2132017481).lowercase(Locale.getDefault())
                    )
                } else if ((lookingFor and 4) > 0) {
                    string = profileView.context.getString(2132017691)
                } else {
                    string = profileView.context.getString(2132017481)
                }
                val maxAge = profileView.profile.maxAge
                val maxText: String
                var hasAgeRange: Boolean
                // Ages outside 18..99 fall back to 18 and 99. hasAgeRange is set when either bound
                // is in range.
                if (maxAge < 100 && maxAge > 17) {
                    val builder = StringBuilder()
                    maxText = builder.append(profileView.profile.maxAge).append("").toString()
                    hasAgeRange = true
                } else {
                    maxText = "99"
                    hasAgeRange = false
                }
                val minAge = profileView.profile.minAge
                val minText: String
                // Example: minAge 10 with maxAge 40 gives minText 18 and keeps hasAgeRange true
                // from the max check, so the text ends with 18-40. With both bounds out of range
                // the flag stays false and no range is added.
                if (minAge < 100 && minAge > 17) {
                    val builder = StringBuilder()
                    minText = builder.append(profileView.profile.minAge).append("").toString()
                    hasAgeRange = true
                } else {
                    minText = "18"
                }
                if (hasAgeRange) {
                    val current = profileView.profile
                    // The range is appended only when it differs from the full 18-99 span, for
                    // example 25-40 gives "text, 25-40" through the format string.
                    if (current.maxAge != 99 || current.minAge != 18) {
                        // Built from the checked texts, not the raw ages, so an out-of-range bound
                        // shows as 18 or 99.
                        val range = minText + "-" + maxText
                        string = profileView.context.getString(2132017325, string, range)
                    }
                }
                profileView.lookingForText.text = string
                val context = profileView.context
                val current = profileView.profile
                val nameAge = context.getString(2132017531, current.name, current.age)
                // The span covers the first name.length characters, so it bolds exactly the name
                // only while the format string puts the name first.
                val builder = SpannableStringBuilder(nameAge)
                // StyleSpan(1) is Typeface.BOLD. It covers only the name part of the string, and
                // 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                builder.setSpan(StyleSpan(1), 0, profileView.profile.name.length, 33)
                profileView.nameAgeText.text = builder
                // The photo, online-state and action bindings run after all texts are set, and
                // updateMode(11) runs last.
                profileView.bindPhotos()
                profileView.bindOnlineState()
                profileView.bindActions()
                profileView.updateMode(11)
            }
        }
    }
}
