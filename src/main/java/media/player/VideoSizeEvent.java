/*
 * Carries a width and a height and passes both to a listener's onSurfaceSizeChanged when the event
 * is dispatched.
 */
package media.player;

import mediacommon.PlayerListener;
import mediautil.ListenerEvent;

public final class VideoSizeEvent implements ListenerEvent {

  public final int width;
  public final int height;

  public VideoSizeEvent(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public void invoke(Object o) {
    ((PlayerListener) o).onSurfaceSizeChanged(width, height);
  }
}
