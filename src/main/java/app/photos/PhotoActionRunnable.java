/*
 * Runs one of two deferred steps on an AdLoaderState, picked by mode. Mode 0 reads pendingState,
 * opens the matching view, then resets it. Every other mode switches the tab from its info layout
 * to the child container.
 */
package app.photos;

import android.view.View;

/**
 * Deferred work of the own profile tab. Mode 0 runs after the view is laid out and applies the
 * view state the main screen asked for before the view existed (1 the photo full screen, 2 the
 * details); mode 1 runs once a child page is committed and swaps the info layout for the child
 * container, with pull-to-refresh off while the child shows.
 */
public final class PhotoActionRunnable implements Runnable {
    public final AdLoaderState fragment;
    public final int mode;

    public PhotoActionRunnable(AdLoaderState fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        AdLoaderState fragment = this.fragment;
        if (mode == 0) {
            if (fragment.pendingState == 1) {
                fragment.openFullscreenPhoto();
            } else if (fragment.pendingState == 2) {
                fragment.openDetails();
            }
            // Reset on every mode 0 run, so a request is applied once; a value other than 1 or 2
            // is simply cleared.
            fragment.pendingState = -1;
            return;
        }
        fragment.infoLayout.setVisibility(View.GONE);
        fragment.fragmentContainer.setVisibility(View.VISIBLE);
        fragment.refreshLayout.setEnabled(false);
        fragment.refreshLayout.setRefreshing(false);
    }
}
