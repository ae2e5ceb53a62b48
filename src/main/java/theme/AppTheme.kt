/*
 * Wraps content in Material 3's theme and provides an assets value through a composition local.
 * The AppTheme object's getters then read the current colours, type, shapes and assets, so they
 * give the passed values only inside that content.
 */
package theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The assets (images and the like) handed to [AppTheme]; screens read them back through [AppTheme.assets]. */
val LocalAppAssets = staticCompositionLocalOf<Any?> { null }

/**
 * The app's Compose theme: Material 3's colours, type and shapes, plus the screen assets. Read
 * inside [AppTheme] content through these accessors.
 */
object AppTheme {
    val colors: ColorScheme
        /**
         * ReadOnlyComposable marks these getters as only reading composition state, so no restart
         * group is generated around them.
         */
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme

    val typography: Typography
        @Composable @ReadOnlyComposable get() = MaterialTheme.typography

    val shapes: Shapes
        @Composable @ReadOnlyComposable get() = MaterialTheme.shapes

    val assets: Any?
        @Composable @ReadOnlyComposable get() = LocalAppAssets.current

    /** The app's own text styles. */
    fun t() = AppTextStyles

    /** The app's own colour tokens. */
    fun c() = AppColorTokens
}

/** Text styles of the app's own screens. */
object AppTextStyles {
    val derivedH3Bold = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
}

/** Colour tokens of the app's own screens. */
object AppColorTokens {
    val sysFont = Color(0xFF111111)
    val blueCta = Color(0xFF006DFF)
}

/** Applies the given colours, type, shapes and assets to [content]. */
@Composable
fun AppTheme(
    colors: ColorScheme,
    typography: Typography,
    shapes: Shapes,
    assets: Any?,
    content: @Composable () -> Unit,
) {
    // The provider sits inside MaterialTheme, so content sees both the theme values and the
    // assets; outside any AppTheme, assets reads the local's default null.
    MaterialTheme(colorScheme = colors, shapes = shapes, typography = typography) {
        // Because the local is static, a new assets value recomposes all of content, not just the
        // composables that read it.
        CompositionLocalProvider(LocalAppAssets provides assets, content = content)
    }
}
