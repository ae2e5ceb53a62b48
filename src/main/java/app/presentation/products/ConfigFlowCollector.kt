/*
 * Provides one FlowCollector that does one of several jobs, chosen by kind. In most branches
 * delegate is the downstream collector and state holds the data for that collection, such as a
 * ref, a predicate, a bonus, a view model or a parser context; kind 4 instead reads its predicate
 * from delegate. Some branches stop collection early by throwing AbortFlowException with this
 * collector as its owner, so the code that collects can tell its own abort apart from others.
 * SourceWrapper builds these collectors and passes in a kind for each of its own modes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.presentation.products

import app.chat.model.StringResWrapper
import app.di.CoroutineScopes
import com.dalralin.android.R
import app.flags.AdContext
import app.notice.NoticeShownTracker
import app.notice.NotificationsStateUi
import app.notice.NotificationsViewModel
import app.verify.EmailVerifyEvent
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import com.dalralin.android.feature.data.config.api.model.WelcomeBonus
import com.squareup.moshi.Moshi
import prefs.AppPreferences
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch

class ConfigFlowCollector(
    val kind: Int,
    val delegate: Any?,
    val state: Any?
) : FlowCollector<Any?> {

    /**
     * Takes the kind as the last argument; SourceWrapper calls it with marker 3 to build the
     * collector that stops on a predicate.
     */
    constructor(state: Any?, delegate: FlowCollector<*>, marker: Int) : this(marker, delegate, state) {
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // A positive number hides the bonus, so null goes downstream; zero or a negative
                // number sends the stored bonus. For example, 3 emits null and 0 emits the bonus.
                val bonus: WelcomeBonus? = if ((value as Number).toLong() > 0L) null else (state as WelcomeBonus)
                (delegate as FlowCollector<Any?>).emit(bonus)
            }
            // Records a failure raised downstream before rethrowing it
            1 -> try {
                (delegate as FlowCollector<Any?>).emit(value)
            } catch (e: Throwable) {
                (state as Ref.ObjectRef<Throwable>).element = e
                throw e
            }
            // Skips the first value
            2 -> {
                val ref = state as Ref.IntRef
                // A shared IntRef that starts at 0 drops exactly one value and then passes every
                // later one, because the counter stops rising once it reaches 1.
                if (ref.element >= 1) {
                    (delegate as FlowCollector<Any?>).emit(value)
                } else {
                    ref.element = ref.element + 1
                }
            }
            3 -> {
                val predicate = state as suspend (Any?) -> Boolean
                val keep: Boolean = predicate.invoke(value)
                if (keep) {
                    (delegate as FlowCollector<Any?>).emit(value)
                } else {
                    // The first value that fails the predicate ends collection; the abort carries
                    // this collector as its owner so that only its creator swallows it.
                    throw AbortFlowException(this)
                }
            }
            4 -> {
                val predicate = delegate as suspend (Any?) -> Boolean
                val match: Boolean = predicate.invoke(value)
                if (match) {
                    (state as Ref.ObjectRef<Any?>).element = value
                    throw AbortFlowException(this)
                }
            }
            5 -> {
                (state as suspend (Any?) -> Unit).invoke(value)
                (delegate as FlowCollector<Any?>).emit(value)
            }
            6 -> emitStartOnce((value as Number).toInt())
            7 -> {
                val evt = value as EmailVerifyEvent
                val host = state as NotificationsViewModel
                val stateFlow = host.stateFlow
                var current: NotificationsStateUi
                var updated: NotificationsStateUi
                // The loop repeats until compareAndSet succeeds, so a concurrent write to
                // stateFlow is never silently lost; the new state is built only from the event.
                do {
                    current = stateFlow.value
                    val visible = evt.isVisible
                    val coins = evt.coins
                    updated = NotificationsStateUi(
                        coins,
                        visible,
                        StringResWrapper(R.string.discarding_access_text, listOf(coins))
                    )
                } while (!stateFlow.compareAndSet(current, updated))
                val tracker = host.analytics
                // The notice is reported at most once for each tracker, because the flag is set
                // only after a visible event launches the report.
                if (!tracker.shown) {
                    val show = evt.isVisible
                    if (show) {
                        CoroutineScopes.mainScope.launch(block = (NoticeShownTracker(2, null) as suspend CoroutineScope.() -> Unit))
                        tracker.shown = true
                    }
                }
                (delegate as FlowCollector<Any?>).emit(Unit)
            }
            else -> {
                val raw = value as String?
                val parsed: FrontendParamsResponse? = raw?.let {
                    val ctx = state as AdContext
                    try {
                        // JSON -> FrontendParamsResponse
                        (ctx.third as Moshi).adapter(FrontendParamsResponse::class.java).fromJson(it)
                    } catch (ex: Throwable) {
                        // A null string or JSON that fails to parse gives null, and that null is
                        // still emitted downstream.
                        null
                    }
                }
                // Kept for the screens that read them without the flow (the shop's bonus flag).
                if (parsed != null) AppPreferences.get().frontParams = parsed.frontParams
                (delegate as FlowCollector<Any?>).emit(parsed)
            }
        }
    }

    // Sends START once, on the first positive subscriber count
    suspend fun emitStartOnce(marker: Int) {
        val started = state as Ref.BooleanRef
        // The flag is set before emitting, so a later positive count sends nothing more.
        if (marker > 0 && !started.element) {
            started.element = true
            (delegate as FlowCollector<Any?>).emit(SharingCommand.START)
        }
    }
}
