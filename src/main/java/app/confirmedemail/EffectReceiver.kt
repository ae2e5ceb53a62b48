/*
 * Handles collected effects for three screens, with kind choosing the pairing. Kind 0 dismisses
 * the confirmed-email dialog, kind 1 reacts to purchase-screen effects, and any other kind reacts
 * to email-activity events. Purchase effects open, reuse or close alert dialogs whose references
 * are kept on the PurchaseScreen. Email events finish the activity, log a success to analytics, or
 * pass a message string to a helper. Each call finishes without suspending.
 */
package app.confirmedemail

import androidx.navigation.fragment.findNavController
import com.dalralin.android.R
import com.dalralin.android.feature.presentation.email.EmailActivity
import com.dalralin.android.feature.presentation.email.EmailDefaultHandler
import com.dalralin.android.feature.presentation.email.EmailHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.analytics.AnalyticsManager
import app.coins.purchase.ConsumeDialog
import app.coins.purchase.ConsumeError
import app.coins.purchase.Effect
import app.coins.purchase.ErrorDialog
import app.coins.purchase.PendingDialog
import app.coins.purchase.PendingDismiss
import app.coins.purchase.Toast
import app.coins.ui.DialogClickListener
import app.coins.ui.DialogDismissListener
import app.confirmedemail.HiltFragmentBase
import app.coins.ui.NoOpEntry
import app.coins.ui.PurchaseScreen
import app.confirmemail.ConfirmEmailEvent
import app.confirmemail.ResendEmailMessage
import app.shop.ShopBannerListener
import app.ui.ChangeEmailError
import app.ui.ChangeEmailEvent
import app.ui.ChangeEmailSuccess
import kotlin.coroutines.Continuation

/**
 * The receiver is cast differently per kind, so kind and receiver must be paired: a mismatched
 * pair fails with ClassCastException.
 */
class EffectReceiver(
    private val kind: Int,
    private val receiver: Any,
) : (Any?, Continuation<Unit>) -> Unit {

    override fun invoke(effect: Any?, continuation: Continuation<Unit>) {
        when (kind) {
            0 -> {
                val viewEffect = effect as DispatchingLambda
                val fragment = receiver as ConfirmedEmailDialogFragment
                fragment.dismiss()
            }
            // The overload is picked at compile time from the cast types: HiltFragmentBase with
            // PurchaseScreen here, EmailHandler with EmailActivity below.
            1 -> handleCallbackAdapter(effect as HiltFragmentBase, receiver as PurchaseScreen)
            else -> handleCallbackAdapter(
                effect as EmailHandler,
                receiver as EmailActivity,
            )
        }
    }

    private fun handleCallbackAdapter(
        effect: HiltFragmentBase,
        receiver: PurchaseScreen,
    ) {
        // There is no else branch, so an effect of any other type is ignored without error.
        when (effect) {
            is NoOpEntry -> receiver.findNavController().popBackStack()
            is Effect -> when (effect) {
                is Toast -> com.bumptech.glide.f_2.D(receiver, effect.message)

                is ErrorDialog -> {
                    // A null dialog counts as not showing, so a new dialog is built on the first
                    // ErrorDialog. A second ErrorDialog is ignored while the first is still on
                    // screen, which keeps identical dialogs from stacking.
                    if (receiver.purchaseDialog?.isShowing != true) {
                        receiver.purchaseDialog =
                            MaterialAlertDialogBuilder(receiver.requireContext()).setCancelable(false)
                                .setMessage(R.string.coin_store_you_need_to_be_online)
                                .setPositiveButton(android.R.string.ok, DialogClickListener(receiver, 1))
                                .setOnDismissListener(DialogDismissListener(receiver, 1))
                                .show()
                    }
                }
                is PendingDialog -> {
                    // Uses the same guard as the error dialog, so repeated PendingDialog effects
                    // keep a single progress dialog on screen.
                    if (receiver.pendingDialog?.isShowing != true) {
                        receiver.pendingDialog =
                            MaterialAlertDialogBuilder(receiver.requireContext()).setCancelable(false)
                                .setView(R.layout.dialog_pending)
                                .setOnDismissListener(DialogDismissListener(receiver, 2))
                                .show()
                    }
                }
                is PendingDismiss -> receiver.pendingDialog?.dismiss()

                is ConsumeDialog -> {
                    // This dialog is neither stored nor guarded, so each ConsumeDialog effect
                    // opens another one.
                    MaterialAlertDialogBuilder(receiver.requireContext())
                        .setTitle(R.string.congratulations)
                        .setMessage(R.string.coin_store_we_ve_added_the_coins_to_your_account)
                        .setPositiveButton(R.string.dialog_ok, DialogClickListener(receiver, 2))
                        .show()
                }
                is ConsumeError -> {
                    // The same showing-check prevents duplicate error dialogs when several
                    // ConsumeError effects arrive together.
                    if (receiver.consumeDialog?.isShowing != true) {
                        receiver.consumeDialog =
                            MaterialAlertDialogBuilder(receiver.requireContext())
                                .setTitle(R.string.error_title)
                                .setMessage(R.string.failed_to_add_coins)
                                .setPositiveButton(android.R.string.ok, DialogClickListener(receiver, 0))
                                .setOnDismissListener(DialogDismissListener(receiver, 0))
                                .show()
                    }
                }
                else -> receiver.activity?.finish()
            }
            is ShopBannerListener -> com.bumptech.glide.f_2.D(receiver, R.string.congratulations)
        }
    }

    private fun handleCallbackAdapter(
        event: EmailHandler,
        receiver: EmailActivity,
    ) {
        // Unmatched event types fall through silently because this when has no else.
        when (event) {
            is EmailDefaultHandler -> {
                receiver.finish()
            }

            is ConfirmEmailEvent -> {
                // Only ResendEmailMessage produces a message; every other ConfirmEmailEvent is
                // ignored.
                when {
                    event is ResendEmailMessage -> {
                        val message = receiver.getString(R.string.resend_email)
                        com.bumptech.glide.f_2.C(receiver, message)
                    }
                }
            }

            is ChangeEmailEvent -> {
                when {
                    event is ChangeEmailSuccess -> {
                        AnalyticsManager.logSuccess(receiver)
                    }
                    event is ChangeEmailError -> {
                        val message = receiver.getString(R.string.error_message)
                        com.bumptech.glide.f_2.C(receiver, message)
                    }
                    else -> receiver.finish()
                }
            }
        }
    }
}
