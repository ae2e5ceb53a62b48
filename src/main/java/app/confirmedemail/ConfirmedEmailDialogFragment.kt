/*
 * Shows the confirmed-email screen inside a dialog fragment. The view model's state is collected
 * with the lifecycle and handed to ConfirmedEmailScreen, and the screen's events go back through
 * the view model's dispatchEvent. Every effect the view model emits dismisses the dialog. Back
 * presses and touches outside cannot cancel the dialog.
 */
package app.confirmedemail

import android.app.Dialog
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import confirmedemail.ConfirmedEmailViewModel

class ConfirmedEmailDialogFragment : HiltFragmentBase() {

    private val viewModel: ConfirmedEmailViewModel by viewModels()

    @Composable
    override fun RenderContent() {
        ObserveEffects()
        ConfirmedEmailScreen(
            state = viewModel.state.collectAsStateWithLifecycle().value,
            dispatchEvent = viewModel::dispatchEvent,
        )
    }

    // Dismisses the dialog when the view model emits its effect.
    @Composable
    fun ObserveEffects() {
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Keyed on the view model, so collection starts once and restarts only if the view model
        // instance changes. flowWithLifecycle pauses collection while the lifecycle is below
        // STARTED, so no dismiss runs while the fragment is stopped.
        LaunchedEffect(viewModel) {
            viewModel.effects.flowWithLifecycle(lifecycle).collect {
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // With both flags off, the user can only leave the dialog through the button's event
            // and the resulting effect.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }
}
