/*
 * Routes a dialog's dismiss event by kind. Kinds 0, 1 and 2 all tell the activity's ad controller
 * that the dialog has closed. Any other kind passes the target and the dialog to w_2.a.
 */
package app.di;

import android.content.DialogInterface;

import com.dalralin.android.MyActivity;

/**
 * Dialog dismiss handler selected by kind
 */
public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public ActivityDismissListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The target is typed as Object, so kinds 0 to 2 need a MyActivity and other kinds need a
        // w_2, or the cast throws.
        switch (this.kind) {
            case 0:
                ((MyActivity) this.target).adController.onDialogClosed();
                return;
            case 1:
                ((MyActivity) this.target).adController.onDialogClosed();
                return;
            case 2:
                ((MyActivity) this.target).adController.onDialogClosed();
                return;
            default:
                com.vungle.ads.internal.presenter.w_2.a((com.vungle.ads.internal.presenter.w_2) this.target, dialogInterface);
                return;
        }
    }
}
