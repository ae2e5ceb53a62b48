/*
 * Thread whose behavior depends on the constructor used. Given a Runnable, it runs that Runnable
 * at priority 9; given a group and a name, it idles at priority 19 until interrupted.
 */
package app.dynamite;

import android.os.Process;

public final class PriorityThread extends Thread {
  public final int mode;

  public PriorityThread(Runnable runnable) {
    super(runnable);
    this.mode = 1;
  }

  @Override
  public void run() {
    if (mode != 0) {
      Process.setThreadPriority(9);
      super.run();
      return;
    }
    Process.setThreadPriority(19);
    // Idles until the thread is interrupted.
    synchronized (this) {
      try {
        while (true) {
          wait();
        }
      } catch (InterruptedException e) {
      }
    }
  }

  public PriorityThread(ThreadGroup group, String name) {
    super(group, name);
    this.mode = 0;
  }
}
