/*
 * Turns an interstitial request into a loadable ad object. It casts the request, asks the network
 * adapter for an interstitial adapter, and wraps both in a FullScreenAdObject together with the
 * context provider, callback and parameters.
 */
package app.ads.bidmachine;

import app.ads.bidmachine.adapter.InterstitialAdapter;

import android.content.Context;

import app.ads.bidmachine.model.AdObject;
import app.ads.bidmachine.model.AdObjectParams;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.AdRequest;
import io.bidmachine.AdsType;
import io.bidmachine.ContextProvider;
import io.bidmachine.FullScreenAd;
import io.bidmachine.FullScreenAdObject;
import io.bidmachine.NetworkAdapter;

public final class InterstitialFullScreenAd extends FullScreenAd {

    @Override
    public final AdObject createAdObject(ContextProvider contextProvider, AdRequest adRequest, NetworkAdapter networkAdapter, AdObjectParams adObjectParams, AdProcessCallback adProcessCallback) {
        // The cast requires requests built as InterstitialAdRequest, as
        // InterstitialRequestBuilder.build produces; any other AdRequest subtype throws
        // ClassCastException here.
        InterstitialAdRequest interstitialAdRequest = (InterstitialAdRequest) adRequest;
        InterstitialAdapter interstitial = networkAdapter.createInterstitial();
        // A network adapter that gives no interstitial adapter yields null, so no ad object is
        // created and the caller gets null.
        if (interstitial == null) {
            return null;
        }

        return new FullScreenAdObject<>(contextProvider, adProcessCallback, interstitialAdRequest, adObjectParams, interstitial);
    }

    public InterstitialFullScreenAd(Context context, AdsType adsType) {
        super(context, adsType);
    }
}
