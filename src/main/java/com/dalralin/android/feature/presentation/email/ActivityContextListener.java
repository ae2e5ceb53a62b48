/*
 * Listens for the activity's context to become available and then runs its one-time injection
 * step. That step fetches the activity's generated component as an EmailEntryPoint.
 */
package com.dalralin.android.feature.presentation.email;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ActivityContextListener implements OnContextAvailableListener {
    public final Hilt_EmailActivity hiltActivity;

    public ActivityContextListener(Hilt_EmailActivity hiltActivity) {
        this.hiltActivity = hiltActivity;
    }

    @Override
    public final void onContextAvailable(Context p1) {
        Hilt_EmailActivity activity = this.hiltActivity;
        // The injected flag is set before the component is fetched, so any later context-available
        // callback on the same activity skips this whole block.
        if (!activity.injected) {
            activity.injected = true;
            EmailEntryPoint entryPoint = (EmailEntryPoint) activity.generatedComponent();
            EmailActivity hiltEmailActivity = (EmailActivity) activity;
            entryPoint.getClass();
        }
    }
}
