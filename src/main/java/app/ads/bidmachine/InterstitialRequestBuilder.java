/*
 * Builds interstitial requests in three steps. setAdContentType rewrites the stored placement
 * config to an interstitial format, createAdRequestParameters wraps that config, and build turns
 * the parameters into an InterstitialAdRequest. createAdRequestParameters reads the config field
 * when it is called, so a content type change only affects parameters created afterwards.
 */
package app.ads.bidmachine;

import app.ads.bidmachine.params.InterstitialRequestParameters;

import io.bidmachine.AdContentType;
import io.bidmachine.AdFormat;
import io.bidmachine.AdPlacementConfig;
import io.bidmachine.AdRequest;
import io.bidmachine.AdRequestParameters;
import io.bidmachine.FullScreenAdRequest;
import io.bidmachine.FullScreenAdRequestParameters;

public final class InterstitialRequestBuilder extends FullScreenAdRequest.FullScreenRequestBuilder {
    @Override
    public final AdRequestParameters createAdRequestParameters() {
        return new InterstitialRequestParameters(this.adPlacementConfig, 1);
    }

    @Override
    public final AdRequest build(AdRequestParameters adRequestParameters) {
        // The cast requires FullScreenAdRequestParameters; parameters of any other type throw
        // ClassCastException.
        return new InterstitialAdRequest((FullScreenAdRequestParameters) adRequestParameters);
    }

    @Override
    public final FullScreenAdRequest.FullScreenRequestBuilder setAdContentType(AdContentType adContentType) {
        // Replaces the stored config with one built by calling newBuilder on the old config with
        // an interstitial format for the given content type, then returns this for chaining.
        this.adPlacementConfig = this.adPlacementConfig.newBuilder(AdFormat.createInterstitial(adContentType)).build();
        return this;
    }

    public InterstitialRequestBuilder(AdPlacementConfig adPlacementConfig) {
        super(adPlacementConfig);
    }
}
