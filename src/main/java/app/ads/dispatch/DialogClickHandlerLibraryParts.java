/*
 * Routes a dialog button click by an integer kind fixed at construction. Kind 0 passes the target,
 * cast to w_2, along with the dialog and the button index to w_2.a. Any other kind returns without
 * doing anything.
 */
package app.ads.dispatch;

import android.content.DialogInterface;

import com.vungle.ads.internal.presenter.w_2;

/**
 * The Vungle presenter's dialog click (kind 0) that the shrinker merged into DialogClickHandler.
 * Vungle is not served and no app code builds this kind, so it stays out of the build
 * (build-excluded.txt).
 */
public final class DialogClickHandlerLibraryParts implements DialogInterface.OnClickListener {

    public final int kind;

    public final Object target;

    public DialogClickHandlerLibraryParts(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Object obj = this.target;
        final int i = this.kind;
        if (i == 0) {
            // A kind 0 handler built with a target of another type throws ClassCastException here
            // when the button is clicked.
            w_2.a((w_2) obj, dialog, which);
            return;
        }
    }
}
