/*
 * A Runnable that forwards a volume value to OMID volumeChange. In mode 0 the target must be a
 * StoreCacheParamsAction and its tracker is used; in any other mode the target must be a
 * MediaSession. Each branch skips the call when mediaEvents is null and logs any Throwable.
 */
package ad.support;

import com.iab.omid.library.appodeal.adsession.media.MediaEvents;

import ad.util.Logger2;
import app.media2.MediaSession;
import app.media2.MediaSessionBase;
import java.io.Serializable;

public final class MediaVolumeTask implements Runnable {

    public final Serializable target;
    public final float volume;

    public final int mode;

    public MediaVolumeTask(final Serializable target, final float volume, final int mode) {
        this.mode = mode;
        this.target = target;
        this.volume = volume;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // This cast sits outside the try, so a target of the wrong type for the mode
                // throws ClassCastException to the caller.
                MediaTracker tracker = (StoreCacheParamsAction) target;
                try {
                    MediaEvents mediaEvents = tracker.mediaEvents;
                    if (mediaEvents != null) {
                        // The volume is passed through unchanged and is not clamped or validated
                        // here.
                        mediaEvents.volumeChange(this.volume);
                        MediaTracker.log("onMediaVolumeChanged");
                    }
                } catch (Throwable t) {
                    Logger2.error(t);
                }
                return;

            default:
                // Also cast outside the try; the MediaSession is read through its MediaSessionBase
                // fields.
                MediaSessionBase session = (MediaSession) target;
                try {
                    MediaEvents mediaEvents = session.mediaEvents;
                    if (mediaEvents != null) {
                        mediaEvents.volumeChange(this.volume);
                        // Logs through the session instance, while mode 0 logs through the static
                        // MediaTracker.log.
                        session.log("onMediaVolumeChanged");
                    }
                } catch (Throwable t) {
                    Logger2.error(t);
                }
                return;
        }
    }
}
