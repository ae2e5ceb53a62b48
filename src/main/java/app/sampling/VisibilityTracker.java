/*
 * Watches a TrackedView's shown state through a global-layout listener and, when that state
 * changes, starts or stops updateRunnable. The constructor registers layoutListener and runs one
 * check straight away.
 */
package app.sampling;

import android.view.View;

import valvabex.EventBridgeHolder;
import app.click.TrackedView;
import app.click.ViewActionRunnable;

public final class VisibilityTracker {

    public final TrackedView view;
    public final EventBridgeHolder callback;
    /**
     * The last shown state seen; it starts false, so a view that is already shown when the tracker
     * is built counts as a change.
     */
    public boolean shown = false;
    public float minRatio = 0;
    public long frameIntervalMs = 0;
    public long lastFrameTime = 0;

    public final ScriptInfo layoutListener = new ScriptInfo(this);
    /**
     * Created once and reused, so removeCallbacks can cancel exactly what postDelayed scheduled.
     */
    public final ViewActionRunnable updateRunnable = new ViewActionRunnable(this, 3);

    public VisibilityTracker(TrackedView view, EventBridgeHolder callback) {
        this.view = view;
        this.callback = callback;
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        updateVisibility();
    }

    public final void updateVisibility() {
        TrackedView v = view;
        boolean nowShown = v.isShown();

        // Only a change of state does anything; repeated layouts with the same state return here.
        if (shown == nowShown) return;
        shown = nowShown;

        ViewActionRunnable r = updateRunnable;

        if (!nowShown) {
            // When the view is hidden, any pending run of updateRunnable is cancelled.
            v.removeCallbacks(r);
            return;
        }

        long interval = frameIntervalMs;
        // Nothing is posted while frameIntervalMs is 0, its starting value, or once lastFrameTime
        // has reached it; for example, an interval of 100 and a lastFrameTime of 40 go on to post.
        if (interval == 0 || lastFrameTime >= interval) return;
        if (v.isShown() && frameIntervalMs != 0) {
            // schedule the next check after roughly one frame
            v.postDelayed(r, 16L);
        }
    }
}
