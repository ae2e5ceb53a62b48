/*
 * Clears the screen's reference to the dialog that was dismissed, so a closed dialog is not kept:
 * kind 0 the purchase dialog, kind 1 the pending dialog, any other kind the consume dialog.
 */
package app.coins.ui;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final PurchaseScreen screen;

    public DialogDismissListener(final PurchaseScreen screen, final int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        switch (this.kind) {
            default: {
                screen.setConsumeDialog(null);
                break;
            }
            case 1: {
                screen.setPendingDialog(null);
                break;
            }
            case 0: {
                screen.setPurchaseDialog(null);
                break;
            }
        }
    }
}
