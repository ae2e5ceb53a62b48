package app.brivofen

import androidx.lifecycle.viewModelScope
import app.ads.DispatchHandler
import app.ads.loader.AdUtils
import app.click.RequestWrapper
import app.chat.LoadFailureHandler
import app.click.ClickSettings
import app.coins.ui.ShopStateUpdater
import app.text.CommonHelpers
import app.flags.ViewState
import coroutines.CancellableJob
import coroutines.JobHandle
import dialogs.BaseViewModel
import flow.CombinedFlow
import flow.DataStream
import flow.FlowBuilder
import flow.ReadOnlyStateFlow
import flow.StreamPair
import scheduling.DefaultDispatcher

class BrivoFenViewModel( dispatchHandler: DispatchHandler, 
   repository: ClickSettings, 
   viewState: ViewState, 
   request: RequestWrapper ) : BaseViewModel() 
{

   val repository = repository
   var job: JobHandle? = null
   /**
    * Starts with all three flags false until the combined streams emit.
    */
   val stateFlow = FlowBuilder.mutableStateFlow( BrivoFenState( false, false, false ) )
   val state = ReadOnlyStateFlow( this.stateFlow )

   /**
    * Events go through a channel, so each one is received by a single collector rather than
    * replayed.
    */
   val events = com.bumptech.glide.ChannelFactory.create(-2, 6, null)
   val eventFlow = FlowBuilder.receiveAsFlow( this.events )
   
   
   init
   {
      // Cancels any earlier collection job so two collectors never update the state at once.
      val oldJob: CancellableJob? = this.job
      if ( oldJob != null )
      {
         oldJob.cancel(null)
      }
      val viewStateFlow = viewState.observe()
      val createStream = AdUtils.createStream(request )
      val userProfileFlowFor = CommonHelpers.userProfileFlowFor(dispatchHandler )
      val shopStateUpdater = ShopStateUpdater( this, null, 1 )
      // The view state, the ad request stream and the user profile stream are combined, and the
      // updater runs whenever any of them emits.
      val dataStreams = arrayOf<DataStream>( viewStateFlow, createStream, userProfileFlowFor )
      val combinedFlow = CombinedFlow( dataStreams, shopStateUpdater )
      val loadFailureHandler = LoadFailureHandler( 3, null, 2 )
      val streamPair = StreamPair( combinedFlow, loadFailureHandler )
      // Collects the combined streams on the default dispatcher for the lifetime of the view model
      this.job = FlowBuilder.launchIn( FlowBuilder.flowOn( streamPair, DefaultDispatcher ), this.viewModelScope )
   }

}
