/*
 * On error, casts the owner to a ProfileEditFragment and posts an ActionRunnable with code 22 to
 * its activity's UI thread; success does nothing.
 */
package com.dalralin.android.profile;

import app.dispatch4.ActionRunnable;
import callbacks.ResultCallback;
import ooo.oxo.library.widget.PullBackLayout;

public final class ErrorSuccessCallback implements app.di.ErrorSuccessCallback, PullBackLayout.Callback {
    public final Object owner;

    public ErrorSuccessCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String message) {
        ((ProfileEditFragment) owner).activity.runOnUiThread(new ActionRunnable(this, 22));
    }

    @Override
    public void onSuccess() {
    }
}
