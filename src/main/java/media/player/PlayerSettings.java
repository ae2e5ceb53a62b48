/*
 * Gathers a fixed set of playback defaults from a Context: four DeeplinkHandler loaders numbered 1
 * to 4, the playback looper, buffer durations, seek and audio defaults, a load-control entry and a
 * clock. Every field is set in the constructor, and only released can change afterwards.
 */
package media.player;

import android.content.Context;
import android.os.Looper;

import java.util.Objects;

import mediacommon.AudioAttributes;
import mediautil.Clock;
import mediautil.MediaUtil;
import support.ImageCallback;

public final class PlayerSettings {

	/**
	 * The only mutable field; it starts false.
	 */
	public boolean released;

	public final Context context;
	public final DeeplinkHandler primaryLoader;
	public final DeeplinkHandler secondaryLoader;
	public final DeeplinkHandler tertiaryLoader;
	public final DeeplinkHandler quaternaryLoader;
	public final Looper playbackLooper;
	public final int selectionMode;
	public final boolean enabled;
	public final long minBufferMs;
	public final long maxBufferMs;
	public final long bufferForPlaybackMs;
	public final boolean pauseAtEndOfMediaItems;
	public final AudioAttributes audioAttributes;
	public final SeekParameters seekParameters;
	public final long maxBackBufferMs;
	public final long backBufferMs;
	public final HeaderEntry loadControl;
	public final String userAgent;
	public final int threadPriority;
	public final Clock clock;

	public PlayerSettings(Context context) {
		// These run before requireNonNull below, so a null Context is first passed to each
		// DeeplinkHandler constructor.
		primaryLoader = new DeeplinkHandler(context, 1);
		secondaryLoader = new DeeplinkHandler(context, 2);
		tertiaryLoader = new DeeplinkHandler(context, 3);
		quaternaryLoader = new DeeplinkHandler(context, 4);
		this.context = Objects.requireNonNull(context);
		// Use the calling thread's looper, falling back to the main looper.
		Looper looper = Looper.myLooper();
		playbackLooper = looper == null ? Looper.getMainLooper() : looper;
		audioAttributes = AudioAttributes.DEFAULT;
		selectionMode = 1;
		enabled = true;
		seekParameters = SeekParameters.DEFAULT;

		// These durations are stored as plain millisecond counts, while the load-control entry
		// below converts its values with msToUs.
		minBufferMs = 5_000;
		maxBufferMs = 15_000;
		bufferForPlaybackMs = 3_000;
		loadControl = new HeaderEntry(
			MediaUtil.msToUs(20),
			MediaUtil.msToUs(500));

		this.backBufferMs = 500;
		this.maxBackBufferMs = 2000;
		pauseAtEndOfMediaItems = true;
		this.userAgent = "";
		this.threadPriority = -1000;
		this.clock = Clock.DEFAULT;
		new ImageCallback();
	}
}
