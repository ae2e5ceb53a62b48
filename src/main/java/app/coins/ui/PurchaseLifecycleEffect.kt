/*
 * Collects the view model's effects only while the lifecycle is at least STARTED, and turns each
 * purchase outcome into an AlertDialog on the screen. Each outcome kind keeps its own dialog field
 * on the screen, so a new dialog replaces an old one of the same kind, while dialogs of different
 * kinds can be open together.
 */
package app.coins.ui

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import checkout.PurchaseDone
import checkout.PurchaseFailed
import checkout.PurchasePending
import com.dalralin.android.R
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the shop's purchase outcomes while the screen is started: the success, pending and error
 * messages, one dialog of each kind at a time.
 */
class PurchaseLifecycleEffect(
    private val screen: PurchaseScreen,
    private val lifecycle: Lifecycle,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // repeatOnLifecycle cancels the collection when the lifecycle drops below STARTED and
        // starts it again when the screen is started, so no dialog is built for a stopped screen;
        // the call suspends until the lifecycle is destroyed.
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            screen.viewModel.effects.collect { show(it) }
        }
    }

    private fun show(effect: Any) {
        // A screen without a context shows nothing, and that effect is lost.
        val context = screen.context ?: return
        // PurchaseDone and PurchasePending are matched by equality and PurchaseFailed by type; any
        // other effect is ignored.
        when (effect) {
            PurchaseDone -> {
                // Dismissing before reassigning keeps at most one success dialog; a null field
                // dismisses nothing.
                screen.purchaseDialog?.dismiss()
                screen.purchaseDialog = AlertDialog.Builder(context)
                    .setTitle(R.string.purchase_success_dialog_title)
                    .setMessage(R.string.purchase_success_dialog_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
            PurchasePending -> {
                screen.pendingDialog?.dismiss()
                screen.pendingDialog = AlertDialog.Builder(context)
                    .setMessage(R.string.purchase_pending_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
            is PurchaseFailed -> {
                screen.consumeDialog?.dismiss()
                screen.consumeDialog = AlertDialog.Builder(context)
                    .setTitle(R.string.purchase_processing_error_title)
                    .setMessage(R.string.purchase_processing_error_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }
}
