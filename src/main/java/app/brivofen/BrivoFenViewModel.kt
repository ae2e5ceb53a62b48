/*
 * Builds the BrivoFen screen's view model. During init it combines view-state, ad-request and
 * user-profile flows, passes each combined triple to a ShopStateUpdater, and collects the result
 * in viewModelScope. uiState is a read-only view of the HotStateUi in stateFlow. eventFlow
 * delivers the one-off events sent to events, which the click listener feeds.
 */
package app.brivofen

import androidx.lifecycle.viewModelScope
import app.ads.DispatchHandler
import app.ads.loader.AdUtils
import app.click.RequestWrapper
import app.chat.LoadFailureHandler
import app.analytics.ClickSettings
import app.coins.ui.ShopStateUpdater
import app.text.CommonHelpers
import app.flags.ViewState
import app.flags.ViewStateFlows.observe
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.receiveAsFlow

class BrivoFenViewModel( dispatchHandler: DispatchHandler, 
   repository: ClickSettings, 
   viewState: ViewState, 
   request: RequestWrapper ) : ViewModel() 
{

   val repository = repository
   var job: Job? = null
   /**
    * Starts with all three flags false.
    */
   val stateFlow = MutableStateFlow( HotStateUi( false, false, false ) )
   val uiState = this.stateFlow.asStateFlow()
   /** Whether the welcome offer shown on this screen was reported (once per screen). */
   val tracker = app.coins.ui.ShopTracker()

   /**
    * trySend succeeds until the buffer fills. receiveAsFlow hands each event to only one
    * collector.
    */
   val events = Channel<Any>( Channel.BUFFERED )
   val eventFlow = this.events.receiveAsFlow()
   
   
   init
   {
      val oldJob: Job? = this.job
      if ( oldJob != null )
      {
         oldJob.cancel(null)
      }
      val viewStateFlow = viewState.observe()
      val createStream = AdUtils.createStream(request )
      val userProfileFlowFor = CommonHelpers.userProfileFlowFor(dispatchHandler )
      val shopStateUpdater = ShopStateUpdater( this, 1 )
      val dataStreams = arrayOf<Any?>( viewStateFlow, createStream, userProfileFlowFor )
      // combine emits only after all three flows have emitted once. It then emits again on each
      // new value from any of them.
      val combinedFlow = combine( dataStreams[0] as Flow<Any?>, dataStreams[1] as Flow<Any?>, dataStreams[2] as Flow<Any?> ) { a, b, c -> shopStateUpdater( a, b, c ) }
      // An upstream failure ends collection. catch stores it on a LoadFailureHandler instead of
      // letting it reach the collecting coroutine.
      val streamPair = combinedFlow.catch { failure -> LoadFailureHandler( 3, null, 2 ).failture = failure }
      // Collects the combined streams on the default dispatcher for the lifetime of the view model
      this.job = streamPair.flowOn( Dispatchers.Default ).launchIn( this.viewModelScope )
   }

}
