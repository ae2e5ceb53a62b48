/*
 * Wraps a bundle query against the binder's measurement component as a Callable whose result is
 * whatever queryBundle returns.
 */
package app.flags;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzr;

import java.util.concurrent.Callable;

public final class BundleQueryCallable implements Callable {
    public final int kind;
    public final zzr info;
    public final Bundle bundle;
    public final ServiceBinder owner;

    public BundleQueryCallable(ServiceBinder owner, zzr info, Bundle bundle, int i) {
        this.kind = i;
        this.info = info;
        this.bundle = bundle;
        this.owner = owner;
    }

    @Override
    public final Object call() {
        // Every kind runs the same steps: checkReady first, then queryBundle with the stored
        // bundle and info, returning its result unchanged. The kind value therefore does not
        // change the outcome.
        switch (this.kind) {
            case 0:
                ServiceBinder owner = this.owner;
                owner.measurement.checkReady();
                zzr info = this.info;
                Bundle bundle = this.bundle;
                Object result = owner.measurement.queryBundle(bundle, info);
                return result;
            default:
                ServiceBinder owner2 = this.owner;
                owner2.measurement.checkReady();
                zzr info2 = this.info;
                Bundle bundle2 = this.bundle;
                Object result2 = owner2.measurement.queryBundle(bundle2, info2);
                return result2;
        }
    }
}
