/*
 * Supplies one three-argument function whose behaviour is picked by kind. Kinds 0 to 4, 6 to 8, 11
 * and the else branch are composable bodies that take a scope or value, the Composer and an Int of
 * flags. Kind 5 returns a Modifier, kinds 9 and 10 return a layout result, and kind 12 forwards an
 * ad format, an Int and a String to com.ironsource.mediationsdk.s.b. Each composable kind first
 * checks composer.q and calls composer.E instead of emitting anything when that check fails.
 * Arguments arrive as Any? and are cast per kind, so a mismatched type throws ClassCastException.
 */
package app.ui

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuSpec
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.AndroidCursorHandle_androidKt
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColorsKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.internal.AccessibilityUtilKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.DrawModifierKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShapeKt
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.ConstraintsKt
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitKt
import com.unity3d.mediation.LevelPlay
import theme.AppTheme
import java.util.Locale

/**
 * Group of small composable bodies and layout lambdas; [kind] selects which one runs.
 */
@Suppress("UNCHECKED_CAST")
class ButtonContent(@JvmField val kind: Int) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Returns Unit for the composable kinds, the combined Modifier for kind 5, the layout result
     * for kinds 9 and 10, and whatever s.b returns for kind 12. Any kind outside 0 to 12 falls
     * through to else, which shows an upper-cased label.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Compared by identity against each composer.y read. An object is built and passed to
        // composer.r only when the read returns this same instance.
        val empty = Composer.Companion.a
        val modifierCompanion = Modifier.Companion.a
        return when (kind) {
            0 -> {
                // p1 is only cast and not read again, so a non-RowScope argument throws before
                // anything is composed.
                p1 as RowScope
                val composer = p2 as Composer
                val flags = p3 as Int
                // The second argument is false only when flags masked with 0x11 equals 16. For
                // example, flags 16 or 22 give false, while 17 or 0 give true.
                if (composer.q(flags and 1, (flags and 0x11) != 16)) {
                    // The font size state starts from TextUnit(TextUnitKt.d(20)) and is created
                    // once. Its current value is read below when the style is built.
                    var fontSizeValue = composer.y()
                    if (fontSizeValue === empty) {
                        val startSize = TextUnitKt.d(20)
                        fontSizeValue = SnapshotStateKt.e(TextUnit(startSize))
                        composer.r(fontSizeValue)
                    }
                    val fontSize = fontSizeValue as MutableState<*>
                    // ready starts false, and the same state object is handed to both the draw
                    // callback and the layout callback built below.
                    var readyValue = composer.y()
                    if (readyValue === empty) {
                        readyValue = SnapshotStateKt.e(false)
                        composer.r(readyValue)
                    }
                    val ready = readyValue as MutableState<*>
                    var drawCallback = composer.y()
                    if (drawCallback === empty) {
                        drawCallback = PreDrawWaiter(ready, 0)
                        composer.r(drawCallback)
                    }
                    val modifier = DrawModifierKt.d(modifierCompanion, drawCallback as (Any?) -> Unit)
                    val text = StringResources_androidKt.a(2132018107, composer)
                    // Copies typography v with only the font size replaced by the current fontSize
                    // value. Because the state is read during composition, a write to fontSize
                    // makes this body run again with the new size.
                    val style: TextStyle = TextStyle.a(
                        AppTheme.typography(composer).v, 0L, (fontSize.value as TextUnit).a, null,
                        null, 0L, 0L, null, 16777213
                    )
                    val color = AppTheme.colors(composer).b
                    val align = TextAlign(3)
                    var layoutCallback = composer.y()
                    if (layoutCallback === empty) {
                        // Receives the same ready and fontSize instances used above. It is created
                        // once like them, so every run passes the same callback object to
                        // TextKt.b.
                        layoutCallback = LayoutChangeListener(ready, fontSize, 0)
                        composer.r(layoutCallback)
                    }
                    TextKt.b(
                        text, modifier, color, 0L, 0L, null, align, 0L, 0, false, 2, 0,
                        layoutCallback as (Any?) -> Unit, style, composer, 0, 1600512, 39928
                    )
                } else {
                    composer.E()
                }
                Unit
            }
            1 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val flags = p3 as Int
                if (composer.q(flags and 1, (flags and 0x11) != 16)) {
                    // Uses the platform's standard OK string rather than an app resource, styled
                    // like the else branch's label but not upper-cased.
                    val text = StringResources_androidKt.a(android.R.string.ok, composer)
                    val style: TextStyle = AppTheme.typography(composer).v
                    TextKt.b(
                        text, null, AppTheme.colors(composer).b, 0L, 0L, null, null, 0L, 0, false, 0, 0, null,
                        style, composer, 0, 0, 131066
                    )
                } else {
                    composer.E()
                }
                Unit
            }
            2 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val flags = p3 as Int
                if (composer.q(flags and 1, (flags and 0x11) != 16)) {
                    // Uses the same string resource id as kind 3, shown here as is with typography
                    // s and colour F0, whereas kind 3 upper-cases it.
                    val text = StringResources_androidKt.a(2132018333, composer)
                    val style: TextStyle = AppTheme.typography(composer).s
                    TextKt.b(
                        text, null, AppTheme.colors(composer).F0, 0L, 0L, null, null, 0L, 0, false, 0, 0, null,
                        style, composer, 0, 0, 131066
                    )
                } else {
                    composer.E()
                }
                Unit
            }
            3 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val flags = p3 as Int
                if (composer.q(flags and 1, (flags and 0x11) != 16)) {
                    // The policy built from Arrangement.g(8f) and Alignment.Companion.k is written
                    // into the node below through the first Updater.c call.
                    val policy: RowMeasurePolicy = RowKt.a(Arrangement.g(8f), Alignment.Companion.k, composer, 54)
                    val key = composer.l()
                    // Folds the 64-bit key into an Int by XOR-ing its high half into its low half.
                    // For example, key 0x100000002 gives 0x100000003, whose low 32 bits are 3.
                    val hash = (key xor (key ushr 32)).toInt()
                    val locals: PersistentCompositionLocalMap = composer.o()
                    val modifier = ComposedModifierKt.c(composer, modifierCompanion)
                    val factory = ComposeUiNode.Companion.b
                    // The node is emitted only when composer.j() is an Applier. Otherwise
                    // ComposablesKt.a() runs and a NullPointerException is thrown.
                    if (composer.j() !is Applier<*>) {
                        ComposablesKt.a()
                        throw NullPointerException()
                    }
                    composer.D()
                    // composer.f() selects composer.m(factory) or composer.p(). The five Updater
                    // calls that write policy, locals, hash and modifier follow in both cases.
                    if (composer.f()) {
                        composer.m(factory)
                    } else {
                        composer.p()
                    }
                    Updater.c(composer, policy, ComposeUiNode.Companion.f)
                    Updater.c(composer, locals, ComposeUiNode.Companion.e)
                    Updater.a(composer, hash, ComposeUiNode.Companion.g)
                    Updater.b(composer, ComposeUiNode.Companion.h)
                    Updater.c(composer, modifier, ComposeUiNode.Companion.d)
                    // The icon and text are emitted between composer.D() and composer.s(), so
                    // further children of this row belong between those two calls.
                    val iconModifier = SizeKt.j(modifierCompanion, 18f)
                    ImageKt.a(
                        PainterResources_androidKt.a(2131231307, composer, 6), iconModifier, null, null, 0.0f,
                        ColorFilter.Companion.a(Color.b), composer, 1573304, 56
                    )
                    // Locale.ROOT keeps the upper-casing the same on every device. With a Turkish
                    // default locale, for example, "i" would become a dotted capital.
                    val text = StringResources_androidKt.a(2132018333, composer).uppercase(Locale.ROOT)
                    val style: TextStyle = AppTheme.typography(composer).r
                    TextKt.b(
                        text, null, AppTheme.colors(composer).z, 0L, 0L, null, null, 0L, 0, false, 0, 0, null,
                        style, composer, 0, 0, 131066
                    )
                    composer.s()
                } else {
                    composer.E()
                }
                Unit
            }
            4 -> {
                val colors = p1 as ContextMenuColors
                val composer = p2 as Composer
                var flags = p3 as Int
                // When neither bit 2 nor bit 4 of flags is set, one is chosen from
                // composer.K(colors): 4 if it returns true, otherwise 2. Flags 0 thus become 2 or
                // 4, while flags 6 are kept as passed.
                if ((flags and 6) == 0) {
                    flags = flags or (if (!composer.K(colors)) 2 else 4)
                }
                // Here the mask is 0x13 and the test value 18. Flags 18 make the second argument
                // false, while flags 20 (masked to 16) make it true.
                if (composer.q(flags and 1, (flags and 0x13) != 18)) {
                    // Only the c colour of the incoming ContextMenuColors is used, painted behind
                    // an empty box with RectangleShapeKt.a after ContextMenuSpec padding and size
                    // are applied.
                    BoxKt.a(
                        BackgroundKt.b(
                            SizeKt.c(
                                PaddingKt.h(modifierCompanion, 0.0f, ContextMenuSpec.l, 1).P0(SizeKt.a),
                                ContextMenuSpec.k
                            ),
                            colors.c, RectangleShapeKt.a
                        ),
                        composer, 0
                    )
                } else {
                    composer.E()
                }
                Unit
            }
            5 -> {
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                p3 as Int
                val handleSize = AndroidCursorHandle_androidKt.a
                // composer.L is matched by composer.G just before returning. Code added between
                // them must not return early, or that pair is broken.
                composer.L(-2126899193)
                val handleColor = (composer.k(TextSelectionColorsKt.a) as TextSelectionColors).a
                // drawHandle is rebuilt when composer.e(handleColor) is true or when nothing is
                // stored yet, so a new handle colour yields a new drawing lambda.
                val changed = composer.e(handleColor)
                var drawHandle = composer.y()
                if (changed || drawHandle === empty) {
                    drawHandle = androidx.compose.foundation.text.a_2(handleColor, 0)
                    composer.r(drawHandle)
                }
                val result = modifier.P0(DrawModifierKt.c(modifierCompanion, drawHandle as (Any?) -> Unit))
                composer.G()
                result
            }
            6, 7, 8 -> {
                // Kinds 6, 7 and 8 share this body: the flag handling matches kind 4, but it is
                // applied to the content lambda instead of colours.
                val content = p1 as (Composer, Int) -> Unit
                val composer = p2 as Composer
                var flags = p3 as Int
                if ((flags and 6) == 0) {
                    flags = flags or (if (!composer.A(content)) 2 else 4)
                }
                if (composer.q(flags and 1, (flags and 0x13) != 18)) {
                    // Only bits 1 to 3 of flags are forwarded. For example, flags 0x13 pass 0x13
                    // and 0xe = 2 to content.
                    content.invoke(composer, flags and 0xe)
                } else {
                    composer.E()
                }
                Unit
            }
            9 -> {
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                // padding comes from scope.z0 applied to AccessibilityUtilKt.a, and total is twice
                // that value. For example, padding 12 gives total 24.
                val padding = scope.z0(AccessibilityUtilKt.a)
                val total = 2 * padding
                // The child is measured with ConstraintsKt.i(total, 0, constraints.a). The
                // reported first size is placeable.a minus total, so 100 becomes 76 with total 24,
                // and placeable.b is kept; a_2 gets padding, 1 and the placeable.
                val placeable: Placeable = measurable.T(ConstraintsKt.i(total, 0, constraints.a))
                androidx.compose.ui.layout.a_2.r(
                    scope, placeable.a - total, placeable.b,
                    androidx.compose.material3.internal.a_2(padding, 1, placeable)
                )
            }
            10 -> {
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                // This mirrors kind 9: the first two ConstraintsKt.i arguments are swapped, total
                // is taken off placeable.b instead of placeable.a, and a_2 receives 0 instead of
                // 1.
                val padding = scope.z0(AccessibilityUtilKt.b)
                val total = 2 * padding
                val placeable: Placeable = measurable.T(ConstraintsKt.i(0, total, constraints.a))
                androidx.compose.ui.layout.a_2.r(
                    scope, placeable.a, placeable.b - total,
                    androidx.compose.material3.internal.a_2(padding, 0, placeable)
                )
            }
            11 -> {
                val values = p1 as PaddingValues
                val composer = p2 as Composer
                var flags = p3 as Int
                // Same bit 2 or 4 choice as kind 4, decided by composer.K on the PaddingValues.
                // The body is an empty box padded by those values.
                if ((flags and 6) == 0) {
                    flags = flags or (if (!composer.K(values)) 2 else 4)
                }
                if (composer.q(flags and 1, (flags and 0x13) != 18)) {
                    BoxKt.a(PaddingKt.e(modifierCompanion, values), composer, 0)
                } else {
                    composer.E()
                }
                Unit
            }
            // The three arguments are cast to nullable types, so nulls pass through to s.b, and
            // only a value of another type throws ClassCastException.
            12 -> com.ironsource.mediationsdk.s.b(p1 as LevelPlay.AdFormat?, p2 as Int?, p3 as String?)
            else -> {
                p1 as RowScope
                val composer = p2 as Composer
                val flags = p3 as Int
                if (composer.q(flags and 1, (flags and 0x11) != 16)) {
                    // Catch-all for kind 13 and any other value. It follows the same pattern as
                    // kind 1, but reads its own string resource, upper-cases it with Locale.ROOT
                    // and styles it with typography D.
                    val text = StringResources_androidKt.a(2132017200, composer).uppercase(Locale.ROOT)
                    val style: TextStyle = AppTheme.typography(composer).D
                    TextKt.b(
                        text, null, AppTheme.colors(composer).b, 0L, 0L, null, null, 0L, 0, false, 0, 0, null,
                        style, composer, 0, 0, 131066
                    )
                } else {
                    composer.E()
                }
                Unit
            }
        }
    }
}
