/*
 * Packs many unrelated one-argument callbacks into one function class. Mode picks the branch, and
 * first and second hold captured values that each branch casts back to its own types. The argument
 * to invoke supplies the per-call value, such as new text, an index, a draw or placement scope, an
 * error or a back stack entry. Most branches return Unit, while others, such as the grid,
 * semantics, font, formatting and navigation branches, return a value to the caller. Any mode
 * without a branch of its own, including negative ones, goes to the disk cache editor call.
 */
package app.ui

import androidx.collection.MutableScatterSet
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsKt
import androidx.compose.foundation.lazy.grid.LazyGridMeasuredItemProvider
import androidx.compose.foundation.lazy.grid.LazyGridMeasuredLineProvider
import androidx.compose.foundation.lazy.grid.LazyGridSpanLayoutProvider
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode
import androidx.compose.material3.IndicatorLineNode
import androidx.compose.material3.internal.MutableWindowInsets
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.SnapshotMutableStateImpl
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.DefaultFontFamily
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.FontListFontFamily
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.text.font.LoadedFontFamily
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.BackspaceCommand
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.text.input.DeleteAllCommand
import androidx.compose.ui.text.input.DeleteSurroundingTextCommand
import androidx.compose.ui.text.input.DeleteSurroundingTextInCodePointsCommand
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.FinishComposingTextCommand
import androidx.compose.ui.text.input.MoveCursorCommand
import androidx.compose.ui.text.input.SetComposingRegionCommand
import androidx.compose.ui.text.input.SetComposingTextCommand
import androidx.compose.ui.text.input.SetSelectionCommand
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Constraints
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavGraph
import androidx.navigation.NavController
import androidx.navigation.Navigator

import billing.PurchaseFailed
import billing.PurchaseHandler

import com.google.firebase.crashlytics.internal.model.v0

import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref

import okhttp3.internal.cache.DiskLruCache

class ComposeCallback(
    val mode: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (mode) {
            0 -> {
                // The state is written before first receives TextChangedEvent, so anything that
                // event triggers already reads the new text.
                val text = value as String
                (second as MutableState<String>).value = text
                (first as (Any?) -> Any?).invoke(TextChangedEvent)
                Unit
            }

            1 -> {
                val throwable = value as Throwable
                od.d_2.a.d(throwable, "Could not handle purchases")
                val purchases = second as ArrayList<*>
                (first as PurchaseHandler).also {
                    // The purchases are stored on the handler before navigator runs, so the
                    // handler already holds the list when PurchaseFailed is handled.
                    it.pendingPurchases = purchases
                    it.navigator(PurchaseFailed)
                }
                Unit
            }

            2 -> {
                val d = first as Tc.d_2
                val a = second as g5.b_2
                d.b.removeCallbacks(a)
                Unit
            }

            3 -> {
                val index = value as Int
                // Expands one index into (index, constraints) pairs, one per span in the
                // configuration from b. The index counts up from configuration.a and the slot
                // offset grows by each span, so spans 2, 1 and 3 starting at index 5 give indices
                // 5, 6, 7 with slot offsets 0, 2, 3.
                val configuration = (first as LazyGridSpanLayoutProvider).b(index)
                val spans = configuration.b
                val lines = ArrayList<Pair<Int, Constraints>>(spans.size)
                var lineIndex = configuration.a
                var startSlot = 0
                for (i in 0 until spans.size) {
                    val span = spans[i].a.toInt()
                    val measured = (second as LazyGridMeasuredLineProvider).a(startSlot, span)
                    val lineConstraints = Constraints(measured)
                    lines.add(Pair(lineIndex, lineConstraints))
                    lineIndex++
                    startSlot += span
                }
                lines
            }

            4 -> {
                val index = value as Int
                val line = first as LazyGridMeasuredLineProvider
                // Measures one item on its own, with constraints for a span from slot 0 that
                // line.e.d gives for this index.
                val span = line.e.d(index)
                val constraints = line.a(0, span)
                val itemProvider = second as LazyGridMeasuredItemProvider
                itemProvider.d(
                    index,
                    0,
                    span,
                    constraints,
                    itemProvider.d
                )
            }

            5 -> {
                val newText = value as AnnotatedString
                val state = first as CoreTextFieldSemanticsModifierNode
                // Returns false without editing when state.t is false; every other path returns
                // true.
                if (!state.t) {
                    false
                } else {
                    // With a session, the edit first finishes composing and then commits newText
                    // with cursor position 1. The edited value is passed to session.b only while
                    // session.a.b still holds this session, but it always reaches fieldState.v.
                    val session = state.s.e
                    if (session != null) {
                        val edits = R3.g.E(
                            arrayOf<EditCommand>(
                                FinishComposingTextCommand(),
                                CommitTextCommand(newText, 1)
                            )
                        )
                        val fieldState = state.s
                        val value2 = fieldState.d.a(edits)
                        if (session.a.b.get() == session) {
                            session.b.d(null, value2)
                        }
                        fieldState.v.invoke(value2)
                    } else {
                        // Replaces the current selection with the new text and moves the cursor after it
                        val state2 = state.r
                        val str = state2.a.b
                        val range = state2.b
                        // The selection is packed into one Long, with start in the high 32 bits
                        // and end in the low 32. For example, (3 shl 32) or 7 gives start 3 and
                        // end 7, so characters 3 to 6 are replaced.
                        val startIndex = (range shr 32).toInt()
                        val endIndex = (range and 4294967295L).toInt()
                        // A reversed range throws rather than being swapped, so the string
                        // building below only sees start at or before end.
                        if (endIndex < startIndex) {
                            throw IndexOutOfBoundsException(
                                "End index (" + endIndex + ") is less than start index (" + startIndex + ")."
                            )
                        }
                        val stringBuilder = StringBuilder().append(str, 0, startIndex)
                            .append(newText).append(str, endIndex, str.length).toString()
                        // The cursor comes from the selection start, not the end: with start 3 it
                        // lands at 3 plus the inserted length, whatever the end was.
                        val cursor = (state.r.b shr 32).toInt() + newText.b.length
                        state.s.v.invoke(
                            TextFieldValue(
                                stringBuilder,
                                TextRange(cursor, cursor)
                            )
                        )
                    }
                    true
                }
            }

            6 -> {
                val current = value as Mc.l_2
                val start = first as Ref.IntRef
                // Tracks an overall range across calls. start uses -1 as a not-yet-set marker and
                // takes current.b().a only once, while second is overwritten with current.b().b
                // plus one every time. Ranges (2, 4) then (5, 7) leave 2 and 8.
                if (start.element == -1) start.element = current.b().a
                (second as Ref.IntRef).element = current.b().b + 1
                ""
            }

            7 -> {
                val scope = value as Placeable.PlacementScope
                // Places the items in a row from the x offset in first, moving on by each one's a
                // value. A start of 10 with a values 20 and 30 puts them at 10 and 30. Only the
                // local copy advances, so first keeps its value.
                var placeTo = (first as Ref.IntRef).element
                val placeables = second as ArrayList<Placeable>
                for (i in 0 until placeables.size) {
                    val placeable = placeables[i]
                    Placeable.PlacementScope.A(scope, placeable, placeTo, 0)
                    placeTo += placeable.a
                }
                Unit
            }

            8 -> {
                val dr = value as ContentDrawScope
                // Content is drawn first, so the path fill is painted on top of it. The !! throws
                // a NullPointerException when y is null, and the color is read on every draw.
                dr.drawContent()
                val colorAnimatable = (second as IndicatorLineNode).y!!
                val packedColor = (colorAnimatable.d() as Color).a
                val fill = SolidColor(packedColor)
                androidx.compose.ui.a_2.t(
                    dr,
                    first as AndroidPath,
                    fill,
                    0.0f,
                    null,
                    null,
                    0,
                    60
                )
                Unit
            }

            9 -> {
                val insets = value as WindowInsets
                // The stored value depends only on the insets in second and the incoming ones, not
                // on what was stored before, so each call replaces it.
                val current = (first as MutableWindowInsets).a as SnapshotMutableStateImpl<WindowInsets>
                val merged = WindowInsetsKt.b(second as WindowInsets, insets)
                current.value = merged
                Unit
            }

            10 -> {
                (first as ControlledComposition).w(value)
                // The set is optional: when it is null, only the composition's w receives the
                // value.
                val scatter = second as MutableScatterSet<Any?>?
                scatter?.d(value)
                Unit
            }

            11 -> {
                val pending = value as Throwable?
                val source = second as Throwable?
                val error = first as Recomposer
                // The stored error and the ShutDown state are set together under error.c. newError
                // is source in every branch. pending reaches v0.c only when both values are
                // non-null and pending is not a CancellationException, and a null source stores
                // null.
                synchronized(error.c) {
                    val newError = if (source != null && pending != null) {
                        val unwrapped = if (pending is CancellationException) null else pending
                        unwrapped?.let {
                            v0.c(
                                source,
                                it
                            )
                        }
                        source
                    } else source

                    error.e = newError
                    error.v.j(Recomposer.State.ShutDown)
                }
                Unit
            }

            12 -> {
                val fontFamily = first as FontFamilyResolverImpl
                val spec = second as TypefaceRequest
                // A FontListFontFamily is rejected before any lookup. A null or DefaultFontFamily
                // uses factory.a.b, a GenericFontFamily uses factory.a.a, and a LoadedFontFamily
                // uses its f.a. Any other family gives null, which error turns into an
                // IllegalStateException.
                if (spec.a is FontListFontFamily) throw NullPointerException()
                val family = spec.a
                val factory = fontFamily.e
                val style = spec.c
                val weight = spec.b
                val cachedResult = family.let {
                    if (it != null && it !is DefaultFontFamily) {
                        if (it is GenericFontFamily) factory.a.a(it, weight, style)
                        else if (it is LoadedFontFamily) it.f.a
                        else null
                    } else factory.a.b(weight, style)
                }?.let {
                    TypefaceResult.Immutable(it, true)
                }
                cachedResult ?: error("Could not load font")
            }

            13 -> {
                val cache = first as TypefaceRequestCache
                val request = second as TypefaceRequest
                val result = value as TypefaceResult
                // The put or remove happens while holding cache.a. A result whose b() is false
                // removes any earlier entry for the request instead of being stored.
                synchronized(cache.a) {
                    if (result.b()) cache.b.put(request, result) else cache.b.remove(request)
                }
                Unit
            }

            14 -> {
                val state = value as EditCommand
                // Formats one line of an edit command listing. The identity check marks only the
                // very instance held in first with the arrow, and every other line gets three
                // spaces of the same width. Text commands show only text length and cursor
                // position, and unknown subclasses fall back to their simple class name.
                val prefix = if ((first as EditCommand?) === state) " > " else "   "
                val builder = StringBuilder(prefix)
                val suffix = when (state) {
                    is CommitTextCommand -> "CommitTextCommand(text.length=${state.a.b.length}, newCursorPosition=${state.b})"
                    is SetComposingTextCommand -> "SetComposingTextCommand(text.length=${state.a.b.length}, newCursorPosition=${state.b})"
                    is SetComposingRegionCommand -> state.toString()
                    is DeleteSurroundingTextCommand -> state.toString()
                    is DeleteSurroundingTextInCodePointsCommand -> state.toString()
                    is SetSelectionCommand -> state.toString()
                    is FinishComposingTextCommand -> "FinishComposingTextCommand()"
                    is BackspaceCommand -> "BackspaceCommand()"
                    is MoveCursorCommand -> "MoveCursorCommand(amount=0)"
                    is DeleteAllCommand -> "DeleteAllCommand()"
                    else -> "Unknown EditCommand: ${state::class.simpleName ?: "{anonymous EditCommand}"}"
                }
                builder.append(suffix).toString()
            }

            15 -> {
                val builder = value as NavOptionsBuilder
                builder.a.also {
                    // These four fields are reset on every call, before the graph check, so the
                    // reset holds even on the early return below.
                    it.f = 0
                    it.g = 0
                    it.h = -1
                    it.i = -1
                }
                val destination = first as NavDestination
                if (destination is NavGraph) {
                    // If any item from this sequence equals the controller's b.f()?.c, the branch
                    // returns at once and leaves d and e unchanged. Only when nothing matches are
                    // they set from the controller's graph.
                    val iterator = NavDestination.Companion.b(destination).iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        if (entry == (second as NavController).b.f()?.c) return Unit
                    }
                    builder.d = NavGraph.Companion.a(
                        (second as NavController).b.g()
                    ).b.e
                    builder.e = true
                }
                Unit
            }

            16 -> {
                val entry = value as NavBackStackEntry
                var result: Any? = null
                // Returns null when entry.b is not a NavDestination or when navigator.c returns
                // null. If navigator.c returns a destination equal to the original, the same entry
                // is reused. Otherwise navigator.b().a builds the result from the returned
                // destination and a fresh bundle.
                val destination = entry.b as? NavDestination
                if (destination != null) {
                    val entryImpl = entry.h
                    val bundle = entryImpl.a()
                    val options = second as NavOptions?
                    val navigator = first as Navigator<NavDestination>
                    val navigated = navigator.c(destination, bundle, options)
                    if (navigated != null) {
                        result = if (navigated == destination) entry
                        else navigator.b().a(navigated, navigated.a(entryImpl.a()))
                    }
                }
                result
            }

            17 -> {
                (first as bd.c_2).f(null)
                Unit
            }

            else -> DiskLruCache.Editor.a(
                first as DiskLruCache,
                second as DiskLruCache.Editor,
                value as IOException
            )
        }
    }
}
