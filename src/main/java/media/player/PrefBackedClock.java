/*
 * Shares its fields between the two uses the class comment names, chosen by constructor. As a
 * media clock, once started it adds elapsed real time, scaled by the playback speed, to a base
 * position. As a persisted value, clock holds the preference key, playbackParameters the Settings2
 * source and positionUs the fallback; loadPersisted reads the stored value into startTimeMs once
 * and savePersisted writes it back. Calling a method meant for the other use fails on its casts.
 */
package media.player;

import android.content.SharedPreferences;
import android.os.SystemClock;

import app.flags.Settings2;
import mediacommon.PlaybackParameters;
import mediautil.Clock;
import mediautil.DefaultClock;
import mediautil.MediaUtil;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Serves either as a standalone media clock or as a long value persisted in shared preferences,
 * depending on the constructor used.
 */
public final class PrefBackedClock implements MediaClock {

	/**
	 * A Clock in the media-clock use, or the preference key String in the persisted use.
	 */
	public final Object clock;
	/**
	 * Holds PlaybackParameters or Settings2, depending on the constructor.
	 */
	public Object playbackParameters;
	public boolean started;
	public long startTimeMs;
	public long positionUs;

	public PrefBackedClock(Settings2 settings, String availableBuffSetting, long bitrate) {
		this.playbackParameters = settings;
		// An empty key is rejected before it is stored.
		Preconditions.checkNotEmpty(availableBuffSetting);
		this.clock = availableBuffSetting;
		this.positionUs = bitrate;
	}

	@Override
	public boolean isPlaying() {
		return false;
	}

	@Override
	public void setPlaybackParameters(PlaybackParameters f2) {
		// Folds the time already elapsed at the old speed into positionUs before switching, so the
		// new speed counts only from now on.
		if (started) {
			resetPosition(getPositionUs());
		}
		this.playbackParameters = f2;
	}

	public void resetPosition(long positionUs) {
		this.positionUs = positionUs;
		if (started) {
			((DefaultClock) clock).getClass();
			// Moves the elapsed-time anchor so time before the reset is not counted a second time.
			startTimeMs = SystemClock.elapsedRealtime();
		}
	}

	public void start() {
		// A second call keeps the first anchor.
		if (!started) {
			((DefaultClock) clock).getClass();
			startTimeMs = SystemClock.elapsedRealtime();
			started = true;
		}
	}

	public long loadPersisted() {
		// Only the first call reads the preference; later calls return startTimeMs, which only
		// savePersisted changes.
		if (!started) {
			started = true;
			startTimeMs = ((Settings2) playbackParameters).getPreferences().getLong((String) clock, positionUs);
		}
		return startTimeMs;
	}

	public void savePersisted(long bitrate) {
		SharedPreferences.Editor e = ((Settings2) playbackParameters).getPreferences().edit();
		e.putLong((String) clock, bitrate);
		e.apply();
		// Keeps startTimeMs equal to the value just saved.
		startTimeMs = bitrate;
	}

	@Override
	public PlaybackParameters getPlaybackParameters() {
		return (PlaybackParameters) playbackParameters;
	}

	@Override
	public long getPositionUs() {
		long currentPositionUs = positionUs;
		if (started) {
			((DefaultClock) clock).getClass();
			long elapsedSinceStartMs = SystemClock.elapsedRealtime() - startTimeMs;
			PlaybackParameters playbackParameters = (PlaybackParameters) this.playbackParameters;
			// At speed 1.0 the elapsed milliseconds are converted directly; otherwise each
			// millisecond is scaled, so 2,000 ms elapsed with scaledUsPerMs 1,500 adds 3,000,000
			// us.
			currentPositionUs +=
					playbackParameters.speed == 1.0f
							? MediaUtil.msToUs(elapsedSinceStartMs)
							: playbackParameters.scaledUsPerMs * elapsedSinceStartMs;
		}
		return currentPositionUs;
	}

	public PrefBackedClock(Clock clock) {
		this.clock = clock;
		// Starts stopped, at position 0, with the default parameters.
		playbackParameters = PlaybackParameters.DEFAULT;
	}
}
