// Stand-in: BidMachine is not served by Maven; only the called members are here.
package io.bidmachine;

/** The ad formats of BidMachine. */
public enum AdsType {
    Banner, Interstitial, Rewarded, Native
}
