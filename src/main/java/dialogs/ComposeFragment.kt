/*
 * Base for fragments whose entire view is a ComposeView that hosts the subclass's RenderContent
 * and disposes its composition when the view tree lifecycle is destroyed.
 */
package dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

/**
 * Layout id 0 means no layout resource; onCreateView supplies the view instead.
 */
abstract class ComposeFragment() : FragmentBase(0) {

    @Composable abstract fun RenderContent()

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Set the strategy for when the view's lifecycle is destroyed
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        setContent {
            RenderContent()
        }
    }
}
