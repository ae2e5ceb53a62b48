/*
 * Handles clicks on the BrivoFen screen, with the click code fixed at construction choosing the
 * action. The actions are opening a report dialog or search sheet, voting yes or no, reloading
 * profiles, spending a reward on the profile or photos, or sending a view-model event. All
 * branches act on the shared fragment's state. Codes 0 and 2 to 6 always notify AnalyticsManager,
 * and code 1 does so only when the sheet opens.
 */
package app.brivofen

import android.view.View
import androidx.fragment.app.Fragment
import app.ads2.Analytics
import app.analytics.AnalyticsManager
import app.di.CoroutineScopes
import app.feedback.ReportFeedbackFragment
import com.dalralin.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// One listener class serves all buttons of the screen; click selects which one
class BrivoFenClickListener( val fragment: BrivoFenFragment, val click: Int ) : View.OnClickListener 
{
   
   override  fun onClick( v: View? ) 
   {
      if ( click == 0 )
      {
         AnalyticsManager.getInstance().onUserClick()
         val  profile = fragment.currentProfile
         // With no current profile, the click is only counted.
         if ( profile != null )
         {
            // Only open the report dialog when it is not already showing
            val  shownReport: Fragment? = fragment.reportFragment
            if ( shownReport == null || !shownReport.isVisible )
            {
               Analytics.logEvent(null, "brivoFen_reportUser_clicked")
               val  reportDialog = ReportFeedbackFragment.newInstance( profile.id )
               // Kept on the fragment, so a second tap while this dialog is visible does nothing.
               fragment.reportFragment = reportDialog
               reportDialog.isCancelable = true
               reportDialog.reasonListener = PurchaseNavigationHandler( fragment )
               reportDialog.show( fragment.childFragmentManager, "reportFragment" )
            }
         }
      }
      else if ( click == 1 )
      {
         // The sheet is shown only if it is not already added. searchFragment must be set, or the
         // !! throws.
         if ( !fragment.searchFragment!!.isAdded )
         {
            fragment.searchFragment!!.showNow( fragment.childFragmentManager, "searchFragment" )
            AnalyticsManager.getInstance().onUserClick()
         }
      }
      else if ( click == 2 )
      {
         Analytics.logEvent(null, "brivoFen_like_clicked")
         AnalyticsManager.getInstance().onUserClick()
         fragment.yesButton.setImageResource(R.drawable.ic_yes_active)
         // The dislike branch passes the same 0.0f, so only the boolean carries the choice.
         fragment.submitVote( 0.0f, true )
      }
      else if ( click == 3 )
      {
         Analytics.logEvent(null, "brivoFen_dislike_clicked")
         AnalyticsManager.getInstance().onUserClick()
         fragment.noButton.setImageResource(R.drawable.ic_no_active)
         fragment.submitVote( 0.0f, false )
      }
      else if ( click == 4 )
      {
         AnalyticsManager.getInstance().onUserClick()
         fragment.setStateView( 11 )
         // profileQueue must be set here, or the !! throws.
         val  queue = fragment.profileQueue!!
         val  loaderThread = ImageLoadTask( queue, 1 )
         // The loader is attached to the queue before it starts, so the queue already holds the
         // running thread.
         queue.refillThread = loaderThread
         loaderThread.start()
      }
      else if ( click == 5 )
      {
         Analytics.logEvent(null, "brivoFen_profile_clicked")
         AnalyticsManager.getInstance().onUserClick()
         fragment.onVote( "reward_brivofen_profile" )
      }
      else if ( click == 6 )
      {
         Analytics.logEvent(null, "brivoFen_morePhotos_clicked")
         AnalyticsManager.getInstance().onUserClick()
         fragment.onVote( "reward_brivofen_photos" )
      } else 
      {
          // Any code outside 0 to 6 lands here. It launches the tracker on the main scope and
          // queues an event without waiting for it.
          val tracker = WelcomeOfferClickTracker(2, null)
         CoroutineScopes.mainScope.launch( block = tracker as suspend CoroutineScope.() -> Unit )
         // trySend does not suspend. If the buffered channel is full, the event is dropped.
         fragment.viewModel.events.trySend( EmptyHolder.INSTANCE )
      }
   }
}
