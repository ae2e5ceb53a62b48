/*
 * Background work for the notice list, in one of two modes. Mode 0 loads the thumbnail of the next
 * queued notice and, on an I/O error, puts the item in the failed queue and sets load state 1.
 * Mode 1 fetches the whole list for the loader's type and sets load state 2 on an I/O error. Both
 * report back only through the loader's callback, posting onto the fragment's handler so the views
 * change on that handler's thread.
 */
package app.notice;

import android.graphics.Bitmap;

import app.account.ImageLoader;
import app.ads.MultiInterfaceDelegate;
import app.api.ApiClient;
import app.chat.model.ProfileItem;

import com.dalralin.android.CuApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class NoticeLoader implements Runnable {
   public final int mode;
   /**
    * Shared with the fragment, whose loadNotices reads its load state and queues to decide what to
    * retry.
    */
   public final ClassMetadata loaderState;

   public NoticeLoader(ClassMetadata loaderState, int mode) {
      this.mode = mode;
      this.loaderState = loaderState;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0: {
            // loads the photo of the next queued notice
            ClassMetadata loader = this.loaderState;
            // Each run takes at most one item; an empty queue, or an item that already has a
            // photo, ends the run with no callback.
            ProfileItem item = (ProfileItem)((ConcurrentLinkedQueue)loader.pending).poll();
            if (item != null && item.photo == null) {
               // photoLoading stays true for the whole load and is cleared whether or not a bitmap
               // came back.
               item.photoLoading = true;
               Bitmap bitmap;
               try {
                  bitmap = ImageLoader.loadThumbCached(item.imageId, true, item.cacheKey);
               } catch (IOException e) {
                  ((AtomicInteger)loader.loadState).set(1);
                  ((ConcurrentLinkedQueue)loader.failed).add(item);
                  bitmap = null;
               }

               if (bitmap != null) {
                  item.setBitmap(bitmap);
               }

               item.photoLoading = false;
               MultiInterfaceDelegate callback = (MultiInterfaceDelegate)loader.callback;
               // With no callback set, the photo is still stored on the item, but no row is
               // redrawn.
               if (callback != null) {
                  ((NoticeListFragment)callback.delegate).handler.post(() -> ((NoticeListFragment)callback.delegate).onPhotoLoaded(item));
               }
            }
            break;
         }
         default: {
            ClassMetadata loader = this.loaderState;
            loader.getClass();
            ArrayList list = new ArrayList();

            try {
               // keeps the IOException catch below valid for the compiler
               if (false) {
                  throw (IOException)null;
               }

               // Types 2, 4, 8 and 16 each use their own endpoint; any other type keeps the empty
               // list and ends in the empty state 103.
               if (loader.noticeType != 2) {
                  if (loader.noticeType != 4) {
                     if (loader.noticeType != 8) {
                        if (loader.noticeType == 16) {
                           list = ApiClient.fetchList("https://" + CuApplication.apiHost + "/Data.svc/getlikedmatched");
                        }
                     } else {
                        list = ApiClient.fetchList("https://" + CuApplication.apiHost + "/Data.svc/getliked");
                     }
                  } else {
                     list = ApiClient.fetchList("https://" + CuApplication.apiHost + "/Data.svc/getilike");
                  }
               } else {
                  list = ApiClient.fetchList("https://" + CuApplication.apiHost + "/Data.svc/getvisitors");
               }
            } catch (IOException e) {
               e.printStackTrace();
               ((AtomicInteger)loader.loadState).set(2);
               // A failed fetch shows the error state 104 and leaves the adapter's rows unchanged.
               MultiInterfaceDelegate callback = (MultiInterfaceDelegate)loader.callback;
               if (callback != null) {
                  ((NoticeListFragment)callback.delegate).handler.post(() -> ((NoticeListFragment)callback.delegate).setViewState(104));
               }
               break;
            }

            if ((MultiInterfaceDelegate)loader.callback != null) {
               // A non-empty result replaces the rows through showNotices, and an empty one shows
               // state 103 without touching them.
               if (list.size() > 0) {
                  MultiInterfaceDelegate loadedCallback = (MultiInterfaceDelegate)loader.callback;
                  ArrayList loaded = list;
                  ((NoticeListFragment)loadedCallback.delegate).handler.post(() -> ((NoticeListFragment)loadedCallback.delegate).showNotices(loaded));
               } else {
                  MultiInterfaceDelegate emptyCallback = (MultiInterfaceDelegate)loader.callback;
                  ((NoticeListFragment)emptyCallback.delegate).handler.post(() -> ((NoticeListFragment)emptyCallback.delegate).setViewState(103));
               }
            }
            break;
         }
      }

   }
}
