/*
 * Forwards a stored start time, duration and progress fraction to a ProgressListener's onProgress;
 * run goes through CommonHelpers.completeSafely and errors go to com.bumptech.glide.f_2.i.
 */
package mirevel;

import app.icons.ProgressListener;
import app.icons.TimedTask;
import app.text.CommonHelpers;

public final class ProgressTask implements TimedTask {

    @Override
    public final void onError(Throwable e) {
        com.bumptech.glide.f_2.i(e);
    }

    @Override
    public final void run() {
        CommonHelpers.completeSafely(this);
    }

    @Override
    public final void execute() {
        ProgressListener target = (ProgressListener) this.target;

        long playheadTime = this.startTime;
        long totalDuration = this.duration;
        float fraction = this.progress;

        // The values are passed in the order stored, without checks or scaling.
        target.onProgress(playheadTime, totalDuration, fraction);
    }

    public ProgressTask(Object target, long startTime, long duration, float progress) {
        this.target = target;
        this.startTime = startTime;
        this.duration = duration;
        this.progress = progress;
    }

    public final Object target;
    public final long startTime;
    public final long duration;
    public final float progress;
}
