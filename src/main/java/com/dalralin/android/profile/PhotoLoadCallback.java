/*
 * onPage queues one new DispatchTask for each call and does nothing for any kind other than 1, so
 * repeated requests for one position queue repeated loads.
 */
package com.dalralin.android.profile;

import app.dispatch2.DispatchTask;

/**
 * The full screen pager's page listener. Kind 1 is asked for a page whose bitmap is missing and
 * loads it on the activity's executor (app.dispatch2.DispatchTask kind 10, which hands the bitmap
 * to the pager); kind 0 is told that a page shows its bitmap, which leaves nothing to load.
 */
public final class PhotoLoadCallback implements PhotoPageAdapter.PageListener {
    public final FullscreenPhotoActivity activity;
    public final int kind;

    public PhotoLoadCallback(FullscreenPhotoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onPage(int position) {
        // A null or shut-down executor makes the request drop silently, instead of letting execute
        // throw RejectedExecutionException.
        if (kind == 1 && activity.executor != null && !activity.executor.isShutdown()) {
            activity.executor.execute(new DispatchTask(activity, position, 10));
        }
    }
}
