/*
 * Packs many unrelated callbacks into one Function1, picking the body by kind and reading its
 * inputs from the target, context and payload fields fixed at construction. The branches cover
 * handling an in-app update check, stepping a scroll-into-view animation and settling a top app
 * bar offset. Others place a badge beside its anchor, clip an outlined text field's border around
 * its label, drain an actor's queue on completion and attach a lifecycle observer for a navigated
 * fragment. Each branch casts the fields to the types it expects, so the kind must match what the
 * constructor was given.
 */
package app.main

import L1.y_2
import app.ads2.Analytics
import android.content.IntentSender
import androidx.compose.animation.core.AnimationScope
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.material3.BadgeKt
import androidx.compose.material3.OutlinedTextFieldKt
import androidx.compose.material3.RangeSliderState
import androidx.compose.material3.SliderState
import androidx.compose.material3.TopAppBarState
import androidx.compose.material3.tokens.BadgeTokens
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.SnapshotMutableFloatStateImpl
import androidx.compose.runtime.SnapshotMutableStateImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.datastore.core.SimpleActor
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.FragmentNavigator
import com.dalralin.android.main.MainActivity
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.G_2
import kotlin.math.roundToInt
import update.UpdateTaskListener

class MainActivityHandler : Function1<Any?, Any?> {
    /**
     * Selects the branch in invoke. The typed constructors fix it to 1, 8 or 7, and the general
     * constructor takes it from the caller.
     */
    val kind: Int
    /**
     * The meaning of target, context and payload differs per kind; for kind 0 they are the
     * MainActivity, the update manager and the Task.
     */
    val target: Any?
    val context: Any?
    val payload: Any?

    constructor(node: ContentInViewNode, state: UpdatableAnimationState, job: Sc.k0_2, scrollScope: NestedScrollScope) {
        this.kind = 1
        this.target = node
        this.context = job
        this.payload = scrollScope
    }

    constructor(
        sliderState: RangeSliderState,
        activeColor: Long,
        inactiveColor: Long,
        activeTickColor: Long,
        inactiveTickColor: Long,
        gapSize: Float,
        cornerSize: Float,
        drawStopIndicator: Function2<*, *, *>,
        drawTick: Function3<*, *, *, *>
    ) {
        this.kind = 8
        this.target = sliderState
        this.context = drawStopIndicator
        this.payload = drawTick
    }

    constructor(
        sliderState: SliderState,
        activeColor: Long,
        inactiveColor: Long,
        activeTickColor: Long,
        inactiveTickColor: Long,
        gapSize: Float,
        cornerSize: Float,
        drawStopIndicator: Function2<*, *, *>,
        drawTick: Function3<*, *, *, *>,
        vertical: Boolean
    ) {
        this.kind = 7
        this.target = sliderState
        this.context = drawStopIndicator
        this.payload = drawTick
    }

    /**
     * General form used for every kind without a typed constructor; the caller must pass values of
     * the types the matching branch casts to.
     */
    constructor(target: Any?, context: Any?, payload: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.context = context
        this.payload = payload
    }

    /**
     * Returns Unit whenever it returns. value is the callback argument in the branch's own type,
     * such as the update info, a scroll step, an AnimationScope or a LifecycleOwner.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // When a is 2 and b is present, this registers InAppUpdateListener and launches the
            // update intent. Otherwise control falls through, and UpdateTaskListener is added to
            // the task.
            0 -> {
                val activity = target as MainActivity
                val manager = context as U4.b_2
                @Suppress("UNCHECKED_CAST")
                val task = payload as Task<Any?>
                val appUpdateInfo = value as U4.a_2
                if (appUpdateInfo.a == 2) {
                    U4.n.a()
                    if (appUpdateInfo.b != null) {
                        // The handler stops here, before any listener is registered, so a
                        // finishing or destroyed activity is left untouched.
                        if (activity.isFinishing || activity.isDestroyed) {
                            return Unit
                        }
                        val listener = InAppUpdateListener(manager, activity)
                        activity.installStateListener = listener
                        val managerImpl = manager as U4.f_2
                        // The listener is added while holding the manager's monitor, so it cannot
                        // interleave with other code that synchronizes on the same manager.
                        synchronized(managerImpl) {
                            managerImpl.b.a(listener)
                        }
                        try {
                            U4.n.a()
                            val pendingIntent = appUpdateInfo.b
                            // Setting c before launching makes a later call with the same info
                            // object skip the launch, so the flow starts at most once per info.
                            if (pendingIntent != null && !appUpdateInfo.c) {
                                appUpdateInfo.c = true
                                activity.startIntentSenderForResult(pendingIntent.intentSender, 12321, null, 0, 0, 0, null)
                            }
                            // Logged even when the launch was skipped because c was already set. A
                            // SendIntentException jumps past this log.
                            Analytics.logEvent(null, "update_dialogShown")
                        } catch (e: IntentSender.SendIntentException) {
                            // the update flow could not be started; nothing else to do
                        }
                        return Unit
                    }
                }
                // Reached when a is not 2 or b is null; the task's completion is then handled by
                // UpdateTaskListener with kind 8.
                task.addOnCompleteListener(UpdateTaskListener(8, activity, manager))
                return Unit
            }
            // One animation step for bringing content into view. The step is signed by q_2, passed
            // through the node's ScrollingLogic into the nested scroll scope, and converted back
            // to find how much was consumed.
            1 -> {
                val floatValue = value as Float
                val node = target as ContentInViewNode
                val direction: Float
                if (node.q_2) {
                    direction = 1.0f
                } else {
                    direction = -1.0f
                }
                // Multiplying by direction before dispatch and again on the consumed result puts
                // the comparison below back in the same sign as floatValue.
                val scrollDelta = direction * floatValue
                val p: ScrollingLogic = node.p
                val offset = p.g(p.j(scrollDelta))
                val consumed = p.i(p.g((payload as NestedScrollScope).a(offset))) * direction
                // Example: a step of 10 with only 4 consumed gives 4 < 10, so the job is cancelled
                // with a CancellationException naming both numbers. When all 10 are consumed, the
                // animation goes on.
                if (Math.abs(consumed) < Math.abs(floatValue)) {
                    val s = "Scroll animation cancelled because scroll was not consumed ($consumed < $floatValue)"
                    val job = context as Sc.k0_2
                    val exception = CancellationException(s)
                    exception.initCause(null)
                    job.cancel(exception)
                }
                return Unit
            }
            2 -> {
                value as Offset
                context as TextFieldSelectionState
                throw NullPointerException()
            }
            // Runs the stored callback; value and context are only cast, not otherwise read.
            3 -> {
                value as Offset
                (target as I1.m).invoke()
                context as TextFieldSelectionState
                return Unit
            }
            // Applies one frame of a top app bar animation. The change since the last frame is
            // added to the height offset, clamped between state.a and 0, and the frame's velocity
            // is saved in payload.
            4 -> {
                val scope = value as AnimationScope<*, *>
                val floatValue = ((scope.e as SnapshotMutableStateImpl<*>).value as Number).toFloat()
                val lastValue = target as G_2
                val delta = floatValue - lastValue.a
                val state = context as TopAppBarState
                val oldOffset = state.b()
                val heightOffset: MutableFloatState = state.c
                // Example: oldOffset -20, delta 30 and state.a -56 give 10, which is clamped to 0,
                // so consumed below is 20.
                val newOffset = (oldOffset + delta).coerceIn(state.a, 0.0f)
                (heightOffset as SnapshotMutableFloatStateImpl).j(newOffset)
                val consumed = Math.abs(oldOffset - state.b())
                // lastValue is reread from the scope after the update so the next frame's delta is
                // measured from this frame's value.
                lastValue.a = ((scope.e as SnapshotMutableStateImpl<*>).value as Number).toFloat()
                val velocity = (scope.b() as Number).toFloat()
                (payload as G_2).a = velocity
                // With the example numbers, |30 - 20| = 10 exceeds 0.5, so scope.a() is called. A
                // delta of 10 from -20 lands at -10 with 10 consumed; the gap is 0 and the call is
                // skipped.
                if (Math.abs(delta - consumed) > 0.5f) {
                    scope.a()
                }
                return Unit
            }
            // Places the anchor at the origin, then the badge against the anchor's right and top
            // edges. The larger offset pair is used when the badge is wider than BadgeTokens.a in
            // pixels.
            5 -> {
                val placementScope = value as Placeable.PlacementScope
                val badge = target as Placeable
                val width = badge.a
                val measureScope: Density = context as MeasureScope
                val isLarge = width > measureScope.z0(BadgeTokens.a)
                val horizontalOffset = if (isLarge) BadgeKt.a else BadgeKt.c
                val verticalOffset = if (isLarge) BadgeKt.b else BadgeKt.c
                val anchor = payload as Placeable
                Placeable.PlacementScope.A(placementScope, anchor, 0, 0)
                // The badge's x is the smaller of the anchor-based position and the bound from
                // BadgeKt.e minus the badge width. Its y is the larger of the offset above the
                // anchor and the bound from BadgeKt.d.
                val min = Math.min(
                    anchor.a - measureScope.z0(horizontalOffset),
                    placementScope.f(BadgeKt.e, Float.POSITIVE_INFINITY).toInt() - badge.a
                )
                val negativeHeight = -badge.b
                Placeable.PlacementScope.A(
                    placementScope, badge, min,
                    Math.max(measureScope.z0(verticalOffset) + negativeHeight, placementScope.f(BadgeKt.d, Float.NEGATIVE_INFINITY).toInt())
                )
                return Unit
            }
            // Draws the content with a gap cut out behind the floating label, or draws it plainly
            // when the label width is 0 or less.
            6 -> {
                val contentDrawScope = value as ContentDrawScope
                val labelSize = ((target as Function0<*>).invoke() as Size).a
                // Size packs the width's float bits in the high 32 bits and the height's in the
                // low 32 bits; the shifts and masks here unpack them.
                val labelWidth = Float.fromBits((labelSize shr 32).toInt())
                if (labelWidth > 0.0f) {
                    val outlinePadding = contentDrawScope.t1(OutlinedTextFieldKt.a)
                    val layoutDirection = contentDrawScope.layoutDirection
                    val padding = context as PaddingValuesImpl
                    val startPadding = contentDrawScope.t1(padding.b(layoutDirection))
                    val endPadding = contentDrawScope.t1(padding.c(contentDrawScope.layoutDirection))
                    val labelWidthPx = labelWidth.roundToInt()
                    val availableWidth = (Float.fromBits((contentDrawScope.d() shr 32).toInt()) - startPadding - endPadding).roundToInt()
                    val layoutDirection1 = contentDrawScope.layoutDirection
                    // The label is aligned inside the width left after both paddings, then shifted
                    // by the start padding back into full-width coordinates.
                    val labelStart = (payload as Alignment.Horizontal).a(labelWidthPx, availableWidth, layoutDirection1) + startPadding
                    val divisor = 2f
                    val halfWidth = labelWidth / divisor
                    val labelCenter = labelStart + halfWidth
                    // Example: a label 40 wide aligned to start 16 with outline padding 4 has
                    // center 36, so the gap runs from 12 to 60, clamped to between 0 and the
                    // drawing width.
                    val left = (labelCenter - halfWidth - outlinePadding).coerceAtLeast(0.0f)
                    val right = (labelCenter + halfWidth + outlinePadding).coerceAtMost(Float.fromBits((contentDrawScope.d() shr 32).toInt()))
                    val labelHeight = Float.fromBits((labelSize and 0xffffffffL).toInt())
                    // The gap is centred on y = 0, spanning half the label height above and below
                    // it.
                    val top = -labelHeight / divisor
                    val bottom = labelHeight / divisor
                    val drawContext = contentDrawScope.w1()
                    val previousSize = drawContext.e()
                    drawContext.a().m()
                    // The finally passes previousSize to m.d even if drawing the content throws.
                    try {
                        drawContext.a.b(left, top, right, bottom, 0)
                        contentDrawScope.M1()
                    } finally {
                        androidx.compose.foundation.m.d(drawContext, previousSize)
                    }
                } else {
                    contentDrawScope.M1()
                }
                return Unit
            }
            7 -> {
                val drawScope = value as DrawScope
                val b = Dp.b(Float.NaN, Float.NaN)
                target as SliderState
                if (b) {
                    if (Orientation.Vertical == null) {
                        Float.fromBits((drawScope.d() shr 32).toInt())
                    } else {
                        Float.fromBits((drawScope.d() and 0xffffffffL).toInt())
                    }
                } else {
                    drawScope.t1(Float.NaN)
                }
                throw NullPointerException()
            }
            8 -> {
                val drawScope = value as DrawScope
                if (Dp.b(Float.NaN, Float.NaN)) {
                    Float.fromBits((drawScope.d() and 0xffffffffL).toInt())
                } else {
                    drawScope.t1(Float.NaN)
                }
                target as RangeSliderState
                throw NullPointerException()
            }
            // Runs on completion with an optional cause. It calls the stored callback, passes
            // false and the cause to k on the actor's c, then hands each remaining message with
            // the cause to payload until a returns null.
            9 -> {
                val cause = value as Throwable?
                (target as I1.v).invoke(cause)
                val actor = context as SimpleActor<*>
                actor.c.k(false, cause)
                while (true) {
                    val message = Uc.l_2.a(actor.c.e())
                    if (message == null) {
                        return Unit
                    }
                    (payload as y_2).invoke(message, cause)
                }
            }
            else -> {
                // For the fragment navigator: when an owner arrives and the fragment's tag is not
                // pending in g_2, this adds the observer that navigator.i builds for the back
                // stack entry.
                val owner = value as LifecycleOwner?
                val navigator = target as FragmentNavigator
                val tagEntries = navigator.g_2
                val fragment = context as Fragment
                var isPending = false
                val iterator = tagEntries.iterator()
                while (iterator.hasNext()) {
                    // Each pair's first element is matched against fragment.tag, and the first
                    // match stops the scan.
                    if ((iterator.next() as Pair<*, *>).first == fragment.tag) {
                        isPending = true
                        break
                    }
                }
                if (owner != null && !isPending) {
                    val lifecycle = fragment.viewLifecycleOwner.lifecycle
                    // The observer is added only when the fragment's view lifecycle has reached at
                    // least CREATED.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        lifecycle.a(navigator.i.invoke(payload as NavBackStackEntry) as LifecycleObserver)
                    }
                }
                return Unit
            }
        }
    }
}
