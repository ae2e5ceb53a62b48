/*
 * Handles a click on a media view's player. Outside full screen it first runs one helper, and in
 * every case it shows the sound indicator and progress view. It then takes one of three paths. If
 * full screen is enabled but not yet shown, it either returns while the player is loading or
 * paused, or runs a full-screen helper. In full screen it runs another helper. Otherwise it runs a
 * click helper with a context and reports a click interaction.
 */
package com.mbridge.msdk.nativex.view;

import android.view.View;

import com.iab.omid.library.mmadbridge.adsession.media.InteractionType;
import com.mbridge.msdk.foundation.tools.LogTool;
import com.mbridge.msdk.widget.ViewClickListener;

final class MBMediaViewClickListener extends ViewClickListener {
    final MBMediaView mediaView;

    MBMediaViewClickListener(MBMediaView mediaview) {
        this.mediaView = mediaview;
    }

    @Override
    protected final void onViewClick(View view) {
        try {
            if (!this.mediaView.isFullScreen) {
                MBMediaView.access$50200(this.mediaView);
            }
            this.mediaView.playerView.showSoundIndicator(true);
            this.mediaView.playerView.showProgressView(true);
            // The full-screen view counts as not shown when it is null or has no parent, so a
            // detached view can be entered again.
            if (this.mediaView.fullScreenEnabled && !this.mediaView.isFullScreen && (this.mediaView.fullScreenView == null || this.mediaView.fullScreenView.getParent() == null)) {
                if (this.mediaView.playerView.halfLoadingViewisVisible() || !this.mediaView.playerView.isPlaying()) {
                    LogTool.log("MBMediaView", "is loading or no playing return;");
                    return;
                } else {
                    MBMediaView.access$50300(this.mediaView);
                    return;
                }
            }
            if (this.mediaView.isFullScreen) {
                LogTool.log("MBMediaView", "fullScreenShowUI");
                MBMediaView.access$50400(this.mediaView);
            } else {
                // Prefer the stored click context over the clicked view's own context
                if (this.mediaView.clickContext != null) {
                    MBMediaView.access$47800(this.mediaView, this.mediaView.clickContext);
                } else {
                    MBMediaView.access$47800(this.mediaView, view.getContext());
                }
                // The click interaction is reported only on this non-full-screen path, after the
                // click helper has run.
                if (this.mediaView.mediaEvents != null) {
                    this.mediaView.mediaEvents.adUserInteraction(InteractionType.CLICK);
                }
            }
        } catch (Throwable th) {
            // Any throwable, such as one from a null player view, is only logged, so it does not
            // propagate out of the click handler.
            LogTool.log("MBMediaView", th.getMessage(), th);
        }
    }
}
