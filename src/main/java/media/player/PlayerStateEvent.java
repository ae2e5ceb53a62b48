/*
 * Delivers one player-state change to a listener, choosing the callback from eventType and reading
 * the argument from the RetryHandler when invoke runs rather than when the event was created.
 */
package media.player;

import mediacommon.PlayerListener;
import mediautil.ListenerEvent;

public final class PlayerStateEvent implements ListenerEvent {

  public final int eventType;
  public final RetryHandler state;

  /**
   * Note the argument order: state comes first, then the type.
   */
  public PlayerStateEvent(RetryHandler state, int type) {
    this.eventType = type;
    this.state = state;
  }

  @Override
  public void invoke(Object o) {
    PlayerListener listener = (PlayerListener) o;
    // Types 0 to 8 each map to one callback, and any other value falls to default and reports
    // playbackError through onPlayerError. For example type 3 calls onPlayerStateChanged with
    // playWhenReady and playbackState, while type 9 calls onPlayerError.
    switch (eventType) {
      case 1:
        {
          listener.onTracksChanged(state.trackSelectorResult.tracks);
          break;
        }
      case 0:
        {
          listener.onPlayerErrorChanged(state.playbackError);

          break;
        }
      case 2:
        {
          boolean isLoading = state.isLoading;

          // Throws NullPointerException at once if the listener is null.
          listener.getClass();
          listener.onIsLoadingChanged(state.isLoading);
          break;
        }
      case 3:
        {

          listener.onPlayerStateChanged(
				state.playWhenReady,
		  state.playbackState);

          break;
        }

      case 6:
        {
          listener.onPlaybackSuppressionReasonChanged(state.playbackSuppressionReason);
          break;
        }
      case 4: {
        listener.onPlaybackStateChanged(state.playbackState);
        break;
      }
      case 5: {
        // The change reason is passed first, then the flag.
        listener.onPlayWhenReadyChanged(
            state.playWhenReadyChangeReason,
              state.playWhenReady
			);
        break;
      }
      case 7:
        {
          listener.onIsPlayingChanged(state.isPlaying());
          break;
        }
      case 8:
        {
          listener.onPlaybackParametersChanged(state.playbackParameters);
          break;
        }
	  default:{
		listener.onPlayerError(state.playbackError);
		break;
	  }
    }
  }
}
