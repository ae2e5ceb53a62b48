/*
 * Runs one of three background jobs, chosen by kind: 0 loads the images of the next queued album,
 * 1 refills the album queue from the server and queues one load per album, and any other value
 * fetches profile edit data. The first two share state on the owning ImageLoader. Albums move from
 * pending to loaded, failed ones wait in incoming until the next refill, and the remaining counter
 * and the loading flag decide when another refill may start. The cancelled flag is checked between
 * steps so that a stopped job publishes nothing.
 */
package app.brivofen;

import android.graphics.Bitmap;

import app.chat.model.PhotoAlbum;
import app.search.BackgroundTask;

import com.dalralin.android.profile.ProfileData;
import com.dalralin.android.profile.ProfileEventForwarder;

import profile.ProfileBinding;

import api.ApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ImageLoadTask extends BackgroundTask {
  /**
   * Cast to ImageLoader for kinds 0 and 1 and to ProfileBinding otherwise, so kind and owner type
   * must agree or the cast fails.
   */
  public final Object owner;
  public final int kind;

  public ImageLoadTask(Object loader, int kind) {
    this.kind = kind;
    this.owner = loader;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0:
        runPreload();
        break;
      case 1:
        runRefill();
        break;
      default:
        runDataLoad();
        break;
    }
  }

  private void runPreload() {
    if (cancelled) return;
    // Takes one album off the concurrent queue, so several load tasks on the executor each poll a
    // different album.
    PhotoAlbum photoAlbum = (PhotoAlbum) ((ImageLoader) owner).pending.poll();
    if (photoAlbum == null || cancelled) return;

    try {
      // A user without a photo has no path: the card keeps its placeholder.
      Bitmap bitmap = photoAlbum.path == null ? null :
          app.account.ImageLoader.loadOriginalJpg(
              photoAlbum.userId, photoAlbum.path);
      if (bitmap != null) {
        photoAlbum.original = bitmap;
      }
    } catch (IOException e) {
      ((ImageLoader) owner).incoming.add(photoAlbum);
      // getAndSet returns the previous value: a first failure only sets scheduling, and only a
      // later failure while it is still set reports onNoResult.
      if (((ImageLoader) owner).scheduling.getAndSet(true)) {
        ((ImageLoader) owner).listener.onNoResult();
      }
      return;
    }

    // Thumbnail 0 is not loaded here; the loop covers indices 1 to min(count, 4) - 1, so 6 paths
    // give i = 1, 2, 3 and 1 path loads none.
    int thumbCount = photoAlbum.thumbPaths.length;
    if (thumbCount > 1) {
      int max = Math.min(thumbCount, 4);
      for (int i = 1; i < max; i++) {
        if (cancelled) return;
        try {
          Bitmap bitmap =
              app.account.ImageLoader.loadThumbCached(
                  photoAlbum.userId, false, photoAlbum.thumbPaths[i]);
          if (bitmap != null) {
            photoAlbum.thumbnails[i] = bitmap;
          }
        } catch (IOException e) {
          ((ImageLoader) owner).incoming.add(photoAlbum);
          if (((ImageLoader) owner).scheduling.getAndSet(true)) {
            ((ImageLoader) owner).listener.onNoResult();
          }
          return;
        }
      }
    }
    // For example, with threshold 3, an album that finds remaining at 3 or less clears loading,
    // while one that finds 4 leaves it set.
    if (!cancelled) {
      ((ImageLoader) owner).loaded.add(photoAlbum);
      if (((ImageLoader) owner).listener != null) {
        ((ImageLoader) owner).listener.onDestroy();
      }
      // Each published album, with or without its photos, decrements remaining once; once the count
      // before decrementing is at or below threshold, loading is cleared so startRefill can run again.
      if (((ImageLoader) owner).remaining.getAndDecrement() <= ((ImageLoader) owner).threshold) {
        ((ImageLoader) owner).loading.set(false);
      }
    }
  }

  private void runRefill() {
    if (cancelled) return;
    // Albums that failed earlier go back to pending, incoming is replaced by a fresh queue, and
    // one load task is queued per returned album.
    if (((ImageLoader) owner).incoming.size() > 0) {
      int requeued = ((ImageLoader) owner).incoming.size();
      ((ImageLoader) owner).pending.addAll(((ImageLoader) owner).incoming);
      ((ImageLoader) owner).incoming = new ConcurrentLinkedQueue();
      int readySize = ((ImageLoader) owner).loaded.size();
      for (int i = 0; i < requeued; i++) {
        ((ImageLoader) owner).executor.execute(((ImageLoader) owner).loadTask);
      }
      // If at least threshold albums were already loaded, the refill ends here without fetching;
      // otherwise it goes on to fetch a new batch.
      if (readySize >= ((ImageLoader) owner).threshold) {
        return;
      }
    }
    if (cancelled) return;

    try {
      // Keeps the IOException catch below legal even if the callee declares none.
      if (false) {
        throw (IOException) null;
      }
      ArrayList albums =
          ApiClient.fetchAlbums(
              ((ImageLoader) owner).batchSize,
              ((ImageLoader) owner).request);
      // Walks backward so that removing index i does not shift entries not yet visited; an id
      // already seen is dropped, and a new one is recorded.
      for (int i = albums.size() - 1; i >= 0; i--) {
        PhotoAlbum photo = (PhotoAlbum) albums.get(i);
        if (((ImageLoader) owner).seenKeys.contains(photo.id)) {
          albums.remove(i);
        } else {
          ((ImageLoader) owner).seenKeys.add(photo.id);
        }
      }

      // With nothing new and nothing loaded, the feed is marked exhausted, which stops startRefill
      // from scheduling while the flag stays set, and onStop is reported.
      if (albums.size() == 0 && ((ImageLoader) owner).loaded.size() == 0) {
        ((ImageLoader) owner).exhausted.set(true);
        ((ImageLoader) owner).listener.onStop();
        return;
      }

      if (!cancelled) {
        ((ImageLoader) owner).pending.addAll(albums);
        // A short batch takes back the shortfall that startRefill added in advance, so batchSize
        // 10 and 7 albums give addAndGet(-3). An empty batch also clears loading, because no load
        // task will run to decrement the counter.
        if (albums.size() < ((ImageLoader) owner).batchSize) {
          ((ImageLoader) owner).remaining.addAndGet(
              albums.size() - ((ImageLoader) owner).batchSize);
          if (albums.size() == 0) {
            ((ImageLoader) owner).loading.set(false);
          }
        }
        // Queues one load task per new album, then clears scheduling so that the next load failure
        // again only sets it.
        for (int i = 0; i < albums.size(); i++) {
          ((ImageLoader) owner).executor.execute(((ImageLoader) owner).loadTask);
        }
        ((ImageLoader) owner).scheduling.set(false);
      }
    } catch (IOException e) {
      ((ImageLoader) owner).listener.onNoResult();
    }
  }

  private void runDataLoad() {
    ProfileData data;
    try {
      // Keeps the IOException catch below legal even if the callee declares none.
      if (false) {
        throw (IOException) null;
      }
      // A failure is logged and reports onLoadingFinished, a null result reports onRefresh, and a
      // value goes to onDataLoaded; each report happens only when not cancelled.
      data = com.bumptech.glide.ProfileEditApi.fetchUserEditData();
    } catch (IOException e) {
      e.printStackTrace();
      if (!cancelled) {
        ((ProfileEventForwarder) ((ProfileBinding) owner).profileListener).onLoadingFinished();
      }
      return;
    }
    if (!cancelled) {
      if (data == null) {
        ((ProfileEventForwarder) ((ProfileBinding) owner).profileListener).onRefresh();
      } else {
        ((ProfileEventForwarder) ((ProfileBinding) owner).profileListener).onDataLoaded(data);
      }
    }
  }
}
