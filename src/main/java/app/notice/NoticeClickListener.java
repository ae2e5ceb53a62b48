/*
 * Handles taps on a notice row in one of two modes chosen at construction: mode 0 opens the
 * profile behind the notice through the pager's navigator, and any other mode toggles the notice's
 * like. Both modes reach the list through the DispatchHandler's target, which must be a
 * NoticeListFragment. Both flush pending analytics afterwards. A null handler skips the action but
 * still flushes.
 */
package app.notice;

import android.view.View;

import app.ads.DispatchHandler;
import app.callbacks.CallbackHub;
import app.chat.model.ProfileItem;
import app.util2.RequestSender;
import app.chat.model.SaveStateRequest;
import app.di.ListenerRegistry;
import app.di.ResultCallbacks;
import app.analytics.AnalyticsManager;

public final class NoticeClickListener implements View.OnClickListener {
   public final int mode;
   public final NoticeViewHolder holder;
   public final DispatchHandler callback;
   public final ProfileItem notice;

   public NoticeClickListener(NoticeViewHolder holder, DispatchHandler callback, ProfileItem notice, int mode) {
      this.mode = mode;
      this.holder = holder;
      this.callback = callback;
      this.notice = notice;
   }

   @Override
   public final void onClick(View view) {
      ProfileItem item = this.notice;
      DispatchHandler handler = this.callback;
      NoticeViewHolder holder = this.holder;
      int mode = this.mode;
      NoticeListFragment fragment;
      NoticePagerFragment pager;
      switch (mode) {
         case 0: {
            // opens the profile behind the notice
            if (handler != null) {
               // Nothing opens unless the list has a parent that is a NoticePagerFragment with a
               // navigator set; a null at any link ends the chain quietly.
               fragment = (NoticeListFragment)handler.target;
               if (fragment.parentCallback != null) {
                  pager = (NoticePagerFragment)fragment.parentCallback;
                  if (pager.navigator != null) {
                     pager.navigator.onProfileClicked(item.toState());
                  }
               }
            }

            AnalyticsManager.getInstance().flush();
            break;
         }
         default: {
            // toggles the like and refreshes the row
            if (handler != null) {
               NoticeListFragment list = (NoticeListFragment)handler.target;
               // A like that went through is told to the other lists; so is one taken back (status
               // false: the server toggles), and the row then shows it off; one that failed is
               // undone on the row.
               RequestSender.sendLikeRequest(item, new ResultCallbacks() {
                  public void onSuccess() {
                     ListenerRegistry.getInstance().notifyListeners(new SaveStateRequest(11, item), list.noticeListener);
                  }

                  public void onCancel() {
                     list.handler.post(() -> {
                        // The flag flips back on the list's handler thread, where the adapter is
                        // also changed, so the data and the redraw stay together.
                        item.liked ^= true;
                        // indexOf finds the row by equality; a row that is no longer in the list
                        // gives -1, and nothing is redrawn.
                        int row = list.adapter.items.indexOf(item);
                        if (row >= 0) list.adapter.notifyItemChanged(row);
                     });
                  }

                  public void onRetry() {
                     if (item.liked) onCancel();
                     onSuccess();
                  }
               });
               // The flag flips and the row redraws at once, without waiting for a callback: liked
               // false becomes true and is shown right away, and onCancel flips it back if the
               // request does not go through.
               item.liked ^= true;
               ProfileListAdapter adapter = ((NoticeListFragment)handler.target).adapter;
               int index = adapter.items.indexOf(item);
               if (index >= 0) {
                  adapter.notifyItemChanged(index);
               }
            }

            AnalyticsManager.getInstance().flush();
            break;
         }
      }

   }
}
