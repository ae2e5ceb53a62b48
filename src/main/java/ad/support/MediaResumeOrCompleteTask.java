/*
 * A Runnable that sends an OMID media event for a tracker: resume when mode is 0, and complete for
 * any other mode. Each branch reads the tracker's mediaEvents and skips the call when it is null.
 * Any Throwable is logged rather than rethrown, so the thread running the task keeps going.
 */
package ad.support;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import ad.util.Logger2;
import ad.util.TaskExecutor;

public final class MediaResumeOrCompleteTask implements Runnable {

    public final int mode;
    public final StoreCacheParamsAction owner;

    public MediaResumeOrCompleteTask(final StoreCacheParamsAction owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The owner is a StoreCacheParamsAction, which is used here as a MediaTracker.
                MediaTracker that = owner;
                try {
                    MediaEvents mediaEvents = that.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.resume();
                        MediaTracker.log("onMediaResumed");
                    }
                } catch (Throwable t) {
                    Logger2.error(t);
                }
                return;

            default:
                that = owner;
                try {
                    // The atomic flag lets the first completion queue MediaStateTask; later runs
                    // skip it, but they still call complete() below.
                    if (that.completed.compareAndSet(false, true)) {
                        TaskExecutor.execute(new MediaStateTask(that, 0));
                    }

                    MediaEvents mediaEvents = that.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.complete();
                        MediaTracker.log("onMediaCompleted");
                    }
                } catch (Throwable t) {
                    Logger2.error(t);
                }
                return;
        }
    }
}
