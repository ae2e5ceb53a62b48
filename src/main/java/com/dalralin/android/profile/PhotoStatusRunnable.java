/*
 * Marks one page of the static full screen adapter as STATE_EMPTY through setState, which also
 * ignores positions out of range. A null adapter makes the run a no-op.
 */
package com.dalralin.android.profile;

/**
 * A full screen page's photo could not be loaded (app.dispatch2.DispatchTask kind 10): the page
 * keeps its placeholder and asks no more, as the profile's pagers leave a failed photo.
 */
public final class PhotoStatusRunnable implements Runnable {
    public final int position;

    public PhotoStatusRunnable(int position) {
        this.position = position;
    }

    @Override
    public void run() {
        AlternatePhotoAdapter adapter = FullscreenPhotoActivity.pagerAdapter;
        if (adapter != null) {
            adapter.setState(position, PhotoPageAdapter.STATE_EMPTY);
        }
    }
}
