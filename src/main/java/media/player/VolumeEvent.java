/*
 * Holds one volume value and passes it to a listener's onVolumeChanged when invoked.
 */
package media.player;

import mediacommon.PlayerListener;
import mediautil.ListenerEvent;

public final class VolumeEvent implements ListenerEvent {

	public final float volume;

	public VolumeEvent(float volume) {
		this.volume = volume;
	}

	@Override
	public void invoke(Object o) {
		((PlayerListener) o).onVolumeChanged(volume);
	}
}
