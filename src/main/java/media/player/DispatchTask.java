/*
 * Carries an int and two objects and plays one of two roles, chosen by constructor: a listener
 * event that reports a position discontinuity, or a critical-section task that reschedules an
 * upload. Each role needs its own constructor, because the casts in invoke and execute expect the
 * matching field types.
 */
package media.player;

import mediacommon.PlayerListener;
import mediacommon.PositionInfo;
import mediautil.ListenerEvent;
import sync.CriticalSection;
import upload.Uploader;

public final class DispatchTask implements ListenerEvent, CriticalSection {

  public final Object target;
  public final int attempt;
  public final Object payload;

  /**
   * payload goes into target and event into payload, and invoke passes them on in that order.
   */
  public DispatchTask(int attempt, PositionInfo payload, PositionInfo event) {
    this.attempt = attempt;
    this.target = payload;
    this.payload = event;
  }

  @Override
  public void invoke(Object o) {
    PlayerListener listener = (PlayerListener) o;
    // Throws NullPointerException at once if the listener is null.
    listener.getClass();
    listener.onPositionDiscontinuity(attempt, (PositionInfo) target, (PositionInfo) payload);
  }

  @Override
  public Object execute() {
    // Schedules the following attempt; for example attempt 2 is scheduled as 3.
    int next = 1 + attempt;
    ((Uploader) target).workScheduler.schedule(((com.google.android.datatransport.runtime.j) payload), next, false);
    return null;
  }

  public DispatchTask(Uploader target, com.google.android.datatransport.runtime.j payload, int attempt) {
    this.target = target;
    this.payload = payload;
    this.attempt = attempt;
  }
}
