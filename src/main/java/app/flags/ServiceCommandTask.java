/*
 * Runs one measurement command for the dynamite service. Kind 0 builds app info and sends the
 * payload to the measurement service through a DispatchTask. Any other kind reports back through
 * the payload whether measurement is enabled.
 */
package app.flags;

import app.bundle.DispatchTask;
import com.google.android.gms.internal.measurement.zzcy;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzr;

public final class ServiceCommandTask implements Runnable {
    public final int kind;
    public final zzcy payload;
    public final AppMeasurementDynamiteService service;

    public ServiceCommandTask(AppMeasurementDynamiteService service, zzcy payload, int i) {
        this.kind = i;
        this.payload = payload;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MeasurementManager measurementManager = this.service.a.getMeasurementManager();
                // The worker-thread check and ensureReady must come before createAppInfo, which is
                // called with false as its only argument.
                measurementManager.checkOnWorkerThread();
                measurementManager.ensureReady();
                zzr appInfo = measurementManager.createAppInfo(false);
                DispatchTask dispatchTask = new DispatchTask(measurementManager, appInfo, this.payload, 14);
                measurementManager.runOnService(dispatchTask);
                break;
            default:
                AppMeasurementDynamiteService service = this.service;
                ExperimentStore experimentStore = service.a.experimentStore;
                AppContext.checkInitialized(experimentStore);
                AppContext appContext = service.a;
                boolean z = true;
                // measurementEnabled is a nullable Boolean. Null and false both report false, so
                // only an explicit true sends true.
                if (appContext.measurementEnabled == null || !appContext.measurementEnabled) {
                    z = false;
                }
                experimentStore.sendBoolean(this.payload, z);
                break;
        }
    }
}
