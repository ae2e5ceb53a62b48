/*
 * A full-screen request type for interstitials; its constructor only passes the parameters up to
 * FullScreenAdRequest, and InterstitialRequestBuilder creates it.
 */
package app.ads.bidmachine;

import io.bidmachine.FullScreenAdRequest;
import io.bidmachine.FullScreenAdRequestParameters;

public final class InterstitialAdRequest extends FullScreenAdRequest {
    public InterstitialAdRequest(FullScreenAdRequestParameters fullScreenAdRequestParameters) {
        super(fullScreenAdRequestParameters);
    }
}
