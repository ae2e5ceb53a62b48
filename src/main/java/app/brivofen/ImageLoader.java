/*
 * Holds the queues, counters and flags that ImageLoadTask jobs read and change, and starts a
 * refill job when none is running and the feed is not exhausted.
 */
package app.brivofen;

import app.chat.model.PhotoAlbum;
import app.chat.model.PhotoQueue;
import app.di.ScreenCallbacks;

import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class ImageLoader {
  public ScreenCallbacks listener;
  public PhotoQueue request;
  public ConcurrentLinkedQueue<PhotoAlbum> pending;
  public ConcurrentLinkedQueue<PhotoAlbum> loaded;
  public ConcurrentLinkedQueue<PhotoAlbum> incoming;
  public AtomicInteger remaining;
  public HashSet<String> seenKeys;
  public ImageLoadTask refillThread;
  public int threshold;
  public int batchSize;
  public AtomicBoolean loading;
  public AtomicBoolean exhausted;
  public AtomicBoolean scheduling;
  public ImageLoadTask loadTask;
  public ExecutorService executor;

  public final void startRefill() {
    if (!exhausted.get()) {
      // getAndSet lets only one caller through until a job clears loading. remaining is raised by
      // a full batch in advance, and the refill job lowers it if fewer albums arrive.
      if (!loading.getAndSet(true)) {
        remaining.addAndGet(batchSize);
        refillThread = new ImageLoadTask(this, 1);
        refillThread.start();
      }
    }
  }
}
