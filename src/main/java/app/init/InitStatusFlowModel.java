/*
 * Tracks which analytics integrations are up as an InitStatus state flow, plus an Integer state
 * that starts null. The first status is read from Analytics handles and FlurryAgent at
 * construction. After that, InitStepCollector, launched in viewModelScope on Analytics.eventFlow,
 * rewrites statusState for each init step and nulls pendingState on SET_USER_ID. Readers use the
 * read-only flows, and writes go through the mutable ones.
 */
package app.init;

import analytics.ActionEvent;
import analytics.Analytics;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import com.flurry.android.FlurryAgent;
import flow.FlowBuilder;
import flow.FlowEmitter;
import flow.MutableStateFlow;
import flow.ReadOnlySharedFlow;
import flow.ReadOnlyStateFlow;
import transform.OnEachFlow;

public final class InitStatusFlowModel extends ViewModel {

    /**
     * This is the snapshot taken at construction, the state's first value.
     */
    public final InitStatus initStatus;

    public final MutableStateFlow<InitStatus> statusState;
    public final ReadOnlyStateFlow<InitStatus> statusFlow;
    public final MutableStateFlow<Integer> pendingState;
    public final ReadOnlyStateFlow<Integer> pendingFlow;

    public InitStatusFlowModel() {
        Analytics.INSTANCE.getClass();
        // A non-null handle counts as initialised; an integration that is null here stays false
        // until its step event reaches InitStepCollector.
        boolean firebase = Analytics.firebaseAnalytics != null;

        boolean tenjin = Analytics.tenjin != null;

        boolean appsFlyer = Analytics.appsFlyer != null;

        boolean flurry = FlurryAgent.isInitialized();

        // devToDev and amplitude start out as not initialised
        this.initStatus = new InitStatus(firebase, false, tenjin, appsFlyer, false, flurry);

        this.statusState = FlowBuilder.stateFlowOf(this.initStatus);

        // Wraps the same state, so it sees every later updateState.
        this.statusFlow = new ReadOnlyStateFlow(this.statusState);

        this.pendingState = FlowBuilder.stateFlowOf(null);

        this.pendingFlow = new ReadOnlyStateFlow(this.pendingState);

        this.statusState.updateState(null, this.initStatus);

        this.pendingState.setValue(null);

        FlowEmitter<ActionEvent> flowSource = Analytics.eventFlow;
        ReadOnlySharedFlow sharedFlow = new ReadOnlySharedFlow(flowSource);

        InitStepCollector collector = new InitStepCollector(this, null);
        FlowBuilder.launchIn(new OnEachFlow(sharedFlow, collector, 3), ViewModelKt.getViewModelScope(this));
    }
}
