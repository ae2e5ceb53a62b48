/*
 * Carries one boolean and a mode that selects what it does. As a listener event, mode 0 reports a
 * shuffle-mode change and any other mode a skip-silence change. As a getter, mode 2 and all other
 * modes pass the flag to two different static calls.
 */
package media.player;

import io.bidmachine.BidMachine;
import mediacommon.PlayerListener;
import mediautil.ListenerEvent;
import supply.Getter;

public final class ToggleEvent implements ListenerEvent, Getter {

  public final int mode;
  public final boolean enabled;

  /**
   * The flag comes first, then the mode.
   */
  public ToggleEvent(boolean enabled, int eventType) {
    this.mode = eventType;
    this.enabled = enabled;
  }

  @Override
  public void invoke(Object o) {
    PlayerListener listener = (PlayerListener) o;
    switch (mode) {
      case 0: listener.onShuffleModeEnabledChanged(enabled); break;
	  default:listener.onSkipSilenceEnabledChanged(enabled); break;
    }
  }

  @Override
  public Object get() {
    // Mode 0 falls to default here, while in invoke it has its own case.
    switch (mode) {
      case 2: return BidMachine.j(enabled);
      default: return BidMachine.e(enabled);
    }
  }
}
