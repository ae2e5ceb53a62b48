/*
 * Click handler for the purchase screen's dialogs, where kind picks the action. Kinds 0 and 1 both
 * finish the host activity if one is available. Any other kind sends PurchaseDialogAction to the
 * shop view model together with the current activity.
 */
package app.coins.ui;

import android.app.Activity;
import android.content.DialogInterface;

import app.purchase.flow.PurchaseDialogAction;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final PurchaseScreen screen;

    public DialogClickListener(final PurchaseScreen screen, final int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        Activity activity;
        switch (this.kind) {
            // The view model is read through the screen's holder on each click. getActivity may
            // return null here, and that is passed on unchanged.
            default: {
                ((ShopViewModel) screen.viewModel.getValue()).onEvent(PurchaseDialogAction.INSTANCE, screen.getActivity());
                break;
            }
            case 1: {
                // getActivity returns null when the fragment is not attached to an activity, and
                // finishing is then skipped.
                activity = screen.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            }
            case 0: {
                activity = screen.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            }
        }
    }
}
