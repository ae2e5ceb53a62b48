/*
 * Dialog button handler that closes the host fragment's activity. Actions 0 and 1 just finish it.
 * Any other action first sets result -1, which is Activity.RESULT_OK, and then finishes.
 */
package com.dalralin.android.purchase;

import app.di.BaseFragment;

import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final PurchaseResultHandler host;

    public FinishOnClickListener(PurchaseResultHandler host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                 this.host.activity.finish();
                return;
            case 1:
                this.host.activity.finish();
                return;
            default:
                BaseFragment baseFragment = this.host;
                // The result is set before finish so that the caller receives it.
                baseFragment.activity.setResult(-1);
                baseFragment.activity.finish();
                return;
        }
    }
}
