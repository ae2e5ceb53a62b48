/*
 * Keeps a text listing of the analytics event counts in logText and rebuilds it whenever
 * Analytics.actionFlow emits. The constructor builds the text once, then launches a collection in
 * viewModelScope in which LogUpdateContinuation calls refreshLog for each event, and that
 * collection ends when the scope is cancelled.
 */
package app.init;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import device.DeviceQuery;
import flow.FlowBuilder;
import flow.FlowEmitter;
import flow.ReadOnlySharedFlow;
import transform.OnEachFlow;
import util.ProfileOptions;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class DebugLogViewModel extends ViewModel {

    public final MutableLiveData<String> logText = new MutableLiveData<>();

    /**
     * The same object as logText, so both names see each update.
     */
    public final MutableLiveData<String> logs = this.logText;

    public DebugLogViewModel() {
        this.refreshLog();
        Analytics.INSTANCE.getClass();
        FlowEmitter<AnalyticsEvent> flowSource = Analytics.actionFlow;
        ReadOnlySharedFlow sharedFlow = new ReadOnlySharedFlow(flowSource);

        LogUpdateContinuation continuation = new LogUpdateContinuation(this, null);
        FlowBuilder.launchIn(new OnEachFlow(sharedFlow, continuation, 3), ViewModelKt.getViewModelScope(this));
    }


    public final void refreshLog() {
        StringBuilder sb = new StringBuilder();
        Analytics analytics = Analytics.INSTANCE;
        analytics.getClass();
        Set countsEntrySet = ProfileOptions.sorted(Analytics.eventCounts, new DeviceQuery(6)).entrySet();
        Iterator iterator = countsEntrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry countsEntry = (Map.Entry) iterator.next();
            // Keys must be String and values Integer or the casts throw; key open with count 2
            // adds the line "open = 2", and an empty map yields an empty string.
            sb.append((String) countsEntry.getKey() + " = " + (Integer) countsEntry.getValue());
            sb.append("\n");
        }
        this.logText.j(sb.toString());
    }

}
