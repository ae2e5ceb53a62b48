/*
 * Publishes a text listing of the analytics property values in statusText, formatted according to
 * detailLevel. The constructor hands SHORT to detailLevel and builds the text. It then collects
 * Analytics.propertyFlow in viewModelScope, so each emission makes InitStatusCollector call
 * refreshStatus again.
 */
package app.init;

import analytics.Analytics;
import analytics.AnalyticsProperty;
import androidx.lifecycle.LiveData;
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

public final class InitStatusViewModel extends ViewModel {

    public final MutableLiveData<String> statusTextData = new MutableLiveData();
    /**
     * Aliases of the backing fields, the same objects, so updates through either name are shared.
     */
    public final MutableLiveData<String> statusText = this.statusTextData;
    public final MutableLiveData<DetailLevel> detailLevelData = new MutableLiveData();
    public final MutableLiveData<DetailLevel> detailLevel = this.detailLevelData;

    public InitStatusViewModel() {
        MutableLiveData mutableLiveData = this.detailLevel;

        mutableLiveData.i(DetailLevel.SHORT);
        this.refreshStatus();

        Analytics.INSTANCE.getClass();
        FlowEmitter<AnalyticsProperty> flowSource = Analytics.propertyFlow;
        ReadOnlySharedFlow sharedFlow = new ReadOnlySharedFlow(flowSource);

        InitStatusCollector collector = new InitStatusCollector(this, null);
        FlowBuilder.launchIn(new OnEachFlow(sharedFlow, collector, 3), ViewModelKt.getViewModelScope(this));

    }

    // Detailed mode prints each whole property on its own paragraph, short mode only its name.
    public final void refreshStatus() {
        // Nothing in this class reruns this when detailLevel changes; only the constructor and
        // property emissions do, so code that switches the level must call it.
        StringBuilder sb = new StringBuilder();
        Analytics analytics = Analytics.INSTANCE;
        analytics.getClass();
        Set propertyEntrySet = ProfileOptions.sorted(Analytics.propertyValues, new DeviceQuery(7)).entrySet();
        Iterator iterator = propertyEntrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry propertyEntry = (Map.Entry) iterator.next();
            AnalyticsProperty property = (AnalyticsProperty) propertyEntry.getKey();
            Object propertyValue = propertyEntry.getValue();
            // The level is read for each entry. A value equal to LiveData.k is treated as null,
            // and both null and SHORT take the short branch.
            Object currentValue = this.detailLevel.e;
            if (currentValue == LiveData.k) {
                currentValue = null;
            }
            if (currentValue == DetailLevel.DETAILED) {
                sb.append(property + " = " + propertyValue);
                sb.append("\n\n");
            }
            else {
                // Example: a property named level with value 5 adds "level = 5" and one newline.
                sb.append(property.name + " = " + propertyValue);
                sb.append("\n");
            }
        }
        this.statusTextData.j(sb.toString());
    }

}
