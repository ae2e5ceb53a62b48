/*
 * Adapts two kinds of notification for listeners: a finished iteration's flag set is wrapped into
 * PlayerEvents for onEvents, and the BridgeHost's available commands go to
 * onAvailableCommandsChanged.
 */
package media.player;

import mediacommon.ImmutableKeySet;
import mediacommon.PlayerEvents;
import mediacommon.PlayerListener;
import mediautil.IterationFinishedEvent;
import mediautil.ListenerEvent;

public final class PlaybackEventAdapter implements IterationFinishedEvent, ListenerEvent {

  public final BridgeHost source;

  public PlaybackEventAdapter(BridgeHost source) {
    this.source = source;
  }

  @Override
  public void onEvent(Object listener, ImmutableKeySet flags) {
    ((PlayerListener) listener).onEvents(new PlayerEvents(flags));
  }

  /**
   * The host is read when invoke runs, so listeners see its availableCommands at dispatch time
   * rather than at construction.
   */
  @Override
  public void invoke(Object o) {
    ((PlayerListener) o).onAvailableCommandsChanged(source.availableCommands);
  }
}
