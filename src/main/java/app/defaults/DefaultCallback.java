/*
 * Gives loaders a ScreenCallbacks placeholder whose three callbacks do nothing, so they can be
 * called safely before a screen registers its own.
 */
package app.defaults;

import app.di.ScreenCallbacks;

/**
 * Listener a loader holds until its screen sets its own; every callback is ignored.
 */
public final class DefaultCallback implements ScreenCallbacks {
    /**
     * Kept as given, and none of the callbacks here consult it.
     */
    public final int kind;

    public DefaultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onNoResult() {}

    @Override
    public void onStop() {}

    @Override
    public void onDestroy() {}
}
