package dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.dalralin.android.R

/**
 * A dialog fragment that renders its UI using Compose.
 *
 * The composition is disposed when the view's lifecycle is destroyed.
 * Subclasses are required to implement the `RenderContent` composable function to define the UI.
 */
abstract class ComposeDialogFragment() : AppCompatDialogFragment() {

    // Abstract composable function for subclasses to implement their UI.
    @Composable abstract fun RenderContent()

    // Sets the dialog style and theme.
    final override fun onCreate(savedInstanceState: android.os.Bundle?) {
        // The style must be set here, before the dialog is created, for it to take effect;
        // onCreate is final so subclasses cannot skip this.
        super.onCreate(savedInstanceState)
        // Set the dialog to have no title.
        setStyle(STYLE_NO_TITLE, R.style.Theme_DialogTransparent)
    }

    // Creates the ComposeView hosting the content.
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Disposes of the composition when the view's lifecycle is destroyed to prevent leaks.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // setContent only records the content; RenderContent runs once the view is attached, so
        // subclass state it reads must be ready by then.
        setContent {
            // Recomposes within this view only; the fragment and its dialog are not recreated.
            RenderContent()
        }
    }
}
