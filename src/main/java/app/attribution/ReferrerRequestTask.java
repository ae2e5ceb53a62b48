package app.attribution;

import app.ads.MultiInterfaceDelegate;
import app.callbacks.CallbackHub;
import app.install.referrer.ReferrerClient;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

// Requests the install referrer from Huawei App Gallery (type 0) or the
// Play Store (any other type).

public final class ReferrerRequestTask implements Runnable {

    public final int requestType;
    public final InstallReferrerParams params;
    public final CountDownLatch latch;

    /**
     * The latch is shared with the caller, who waits on it; each path must count it down once.
     */
    public ReferrerRequestTask(InstallReferrerParams params, CountDownLatch latch, int requestType) {
        this.requestType = requestType;
        this.params = params;
        this.latch = latch;
    }

    @Override
    public void run() {
        // Type 0 selects the Huawei App Gallery client with a CallbackHub listener; any other
        // value selects the Play Store client.
        switch (requestType) {
        case 0:
            Log.d("AttributionParams", "Request Huawei App Gallery install referrer");
            ReferrerClient referrerClient2 = new ReferrerClient(this.params.context, 0);
            // The listener is set before start so no result can arrive without a handler.
            referrerClient2.listener = new CallbackHub(this);
            // Request the install referrer; release the latch if it could not be started.
            if (!referrerClient2.start()) {
                // Without this countdown a waiting caller would block, since no callback will
                // fire.
                latch.countDown();
            }
            break;
        default:
            Log.d("AttributionParams", "Request PlayStore install referrer");
            ReferrerClient referrerClient = new ReferrerClient(this.params.context, 1);
            referrerClient.listener = new MultiInterfaceDelegate(this);
            // Request the install referrer; release the latch if it could not be started.
            if (!referrerClient.start()) {
                latch.countDown();
            }
            break;
        }
    }

}
