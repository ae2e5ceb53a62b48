/*
 * Runs one of three UI actions on a target chosen by mode. Mode 0 hides an AdForm, and mode 1
 * shows it. Any other mode advances a CountdownView's ElapsedTimer and redraws the view. run hands
 * the task to CommonHelpers.completeSafely, and errors go to com.bumptech.glide.f_2.i in every
 * mode. In the countdown mode one instance drives the whole countdown by posting itself again
 * through Dispatcher every 16 ms, until elapsed reaches duration and the listener is told.
 */
package mirevel;

import ads.AdForm;
import android.os.SystemClock;
import app.icons.TimedTask;
import app.text.CommonHelpers;
import countdown.CompletionListener;
import countdown.CountdownView;
import countdown.ElapsedTimer;
import ui.Dispatcher;
import ui.VisibilityChanger;

public final class ActionTask implements TimedTask {

    @Override
    public final void onError(Throwable e) {
        switch (this.mode) {
            case 0:
                com.bumptech.glide.f_2.i(e);
                return;
            case 1:
                com.bumptech.glide.f_2.i(e);
                return;
            default:
                com.bumptech.glide.f_2.i(e);
                return;
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 2:
                CommonHelpers.completeSafely(this);
                return;
            default:
                CommonHelpers.completeSafely(this);
                return;
        }
    }

    @Override
    public final void execute() {
        switch (this.mode) {
            case 0:
                VisibilityChanger changer = (VisibilityChanger) this.target;
                ((AdForm) changer).setVisible(false);
                return;
            case 1:
                VisibilityChanger changer2 = (VisibilityChanger) this.target;
                ((AdForm) changer2).setVisible(true);
                return;
            default:
                CountdownView cv = (CountdownView) this.target;

                // The timer advances only when the view is not set to pause while hidden, or when
                // it is shown.
                boolean shouldTick = !cv.pauseWhenHidden || cv.isShown();
                ElapsedTimer timer = cv.timer;
                if (shouldTick) {
                    if (timer.running) {
                        long now = SystemClock.elapsedRealtime();
                        long delta = now - timer.lastTick;
                        // Clamped so elapsed never passes duration; e.g. duration 5000, elapsed
                        // 4990 and delta 16 give 5000, not 5006.
                        timer.elapsed = Math.min(timer.duration, timer.elapsed + delta);
                        timer.lastTick = now;
                    }
                } else {
                    // While paused, lastTick follows the clock so the hidden time is not counted
                    // as elapsed on the next visible tick.
                    timer.lastTick = SystemClock.elapsedRealtime();
                }
                long total = timer.duration;
                long elapsed = timer.elapsed;
                long remaining = total - elapsed;
                if (shouldTick) {
                    // E.g. total 5000 and elapsed 1200 give progress 24.0 and remaining 3800 ms,
                    // which ceil rounds up to 4 seconds left.
                    float progress = elapsed * 100.0F / total;
                    int secondsLeft = (int) Math.ceil((double) remaining / 1000.0);
                    // Only a NaN progress is skipped here
                    if (progress >= 0f || progress <= 100f) {
                        cv.progress = progress;
                    }
                    cv.secondsLeft = secondsLeft;
                    cv.postInvalidate();
                }

                // Re-posts itself every 16 ms until the countdown has finished
                if (timer.elapsed >= timer.duration) {
                    // compareAndSet lets only the first caller that sees the finished state
                    // notify, so the listener fires at most once per view.
                    if (cv.finished.compareAndSet(false, true)) {
                        CompletionListener l = cv.listener;
                        if (l != null) {
                            l.onComplete();
                        }
                    }
                } else {
                    Dispatcher.postDelayed(this, 16L);
                }
                return;
        }
    }

    /**
     * Mode decides how execute casts target: AdForm for modes 0 and 1, CountdownView otherwise, so
     * a mismatched target throws ClassCastException there.
     */
    public ActionTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public final int mode;
    public final Object target;
}
