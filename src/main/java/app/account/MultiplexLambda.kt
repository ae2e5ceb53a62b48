/*
 * Implements one two-argument function whose behavior is chosen by kind, with first and second
 * holding the values each branch needs and p1 and p2 coming from the caller. invoke casts the
 * captured values and the arguments to the types its branch expects, so a mismatch between kind
 * and the captured values fails with ClassCastException only when the function is called. Kinds 0
 * to 8 are handled explicitly, and any other kind falls to the last branch, which fills an array
 * of CoroutineContext.
 */
package app.account

import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.pager.`PagerScrollScopeKt$LazyLayoutScrollScope$1`
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.material3.DefaultSingleRowTopAppBarOverride
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleRowTopAppBarOverrideScope
import androidx.compose.material3.internal.AnchoredDragScope
import androidx.compose.runtime.ComposeNodeLifecycleCallback
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImplKt
import androidx.compose.runtime.MovableContent
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.RememberObserverHolder
import androidx.compose.runtime.ReusableRememberObserverHolder
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import app.storage.StorageRepo
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

// One shared two-argument function body; kind selects which captured lambda runs.
class MultiplexLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Function2<Any?, Any?, Any?> {

    /**
     * Takes the captured values in another order and drops the Int argument; here kind is the
     * third parameter, not the first.
     */
    constructor(first: Any?, ignored: Int, kind: Int, second: Any?) : this(kind, first, second)

    /**
     * Always builds kind 3, keeping offsetRef as first and selectionState as second.
     */
    constructor(
        offsetRef: Ref.LongRef,
        selectionState: TextFieldSelectionState,
        handle: Handle,
        otherRef: Ref.LongRef,
        flag: Boolean
    ) : this(3, offsetRef, selectionState)

    /**
     * Branches that end in Unit return it, so every result fits Any?; kind 0 returns whatever load
     * returns.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (this.kind) {
            // Kind 0 ignores p1 and passes second as the String argument and p2 as the
            // Continuation to StorageRepo.load.
            0 -> {
                (this.first as StorageRepo).load(this.second as String, p2 as Continuation<Any?>)
            }
            // Kinds 1, 4 and 5 call a member of first with second, the Composer from p1 and a
            // value from RecomposeScopeImplKt.a; p2 is not used.
            1 -> {
                (this.first as ContextMenuScope).a(
                    this.second as ContextMenuColors,
                    p1 as Composer,
                    RecomposeScopeImplKt.a(1)
                )
                Unit
            }
            // first holds the last value seen; the difference from p1 is passed on and only the
            // amount the call returns is added back. With ref at 10 and p1 at 25, 15 is passed,
            // and a return of 15 moves ref to 25 while a return of 6 leaves it at 16.
            2 -> {
                val f = p1 as Float
                val ref = this.first as Ref.FloatRef
                (this.second as `PagerScrollScopeKt$LazyLayoutScrollScope$1`)
                    .a
                    .c(f - ref.element)
                    .let {
                        ref.element += it
                    }
            }
            3 -> {
                val change = p1 as PointerInputChange
                val value = p2 as Offset
                val ref = this.first as Ref.LongRef
                ref.element = Offset.g(ref.element, value.a)
                this.second as TextFieldSelectionState
                throw NullPointerException()
            }
            4 -> {
                (this.first as DefaultSingleRowTopAppBarOverride).a(
                    this.second as SingleRowTopAppBarOverrideScope,
                    p1 as Composer,
                    RecomposeScopeImplKt.a(1)
                )
                Unit
            }
            5 -> {
                (this.first as SegmentedButtonDefaults).b(
                    this.second as ComposableLambdaImpl,
                    p1 as Composer,
                    RecomposeScopeImplKt.a(3073)
                )
                Unit
            }
            // Kind 6 passes both Floats to the AnchoredDragScope in first, then records p1 in the
            // FloatRef held by second.
            6 -> {
                val offset = p1 as Float
                (this.first as AnchoredDragScope)
                    .a(offset, p2 as Float)
                (this.second as Ref.FloatRef).element = offset
                Unit
            }
            7 -> {
                val composer = p1 as Composer
                val flags = p2 as Int
                if (composer.q(1 and flags, flags and 3 != 2)) {
                    this.first as MovableContent<*>
                    throw NullPointerException()
                }
                composer.E()
                Unit
            }
            // Kind 8 dispatches on the runtime type of p2, and p1 is the index handed to
            // ComposerImplKt.d.
            8 -> {
                val index = p1 as Int
                val instance = p2
                val composer = this.first as RememberManager
                // The order of checks matters: ReusableRememberObserverHolder is tested before
                // RememberObserverHolder, so an instance of it gets no call here, and a value of
                // none of these types is also left alone.
                if (instance is ComposeNodeLifecycleCallback) {
                    composer.b(instance)
                } else if (instance !is ReusableRememberObserverHolder) {
                    if (instance is RememberObserverHolder) {
                        ComposerImplKt.d(this.second as SlotWriter, index, instance)
                        composer.c(instance)
                    } else if (instance is RecomposeScopeImpl) {
                        ComposerImplKt.d(this.second as SlotWriter, index, instance)
                        instance.d()
                    }
                }
                Unit
            }
            else -> {
                (this.first as Array<CoroutineContext?>)[(this.second as Ref.IntRef).element++] = p2 as CoroutineContext.Element
                // The line above stores p2 at the IntRef's index and then increments it, so
                // successive calls fill slots 0, 1, 2 in turn, and a call past the array's end
                // throws ArrayIndexOutOfBoundsException.
                Unit
            }
        }
    }
}
