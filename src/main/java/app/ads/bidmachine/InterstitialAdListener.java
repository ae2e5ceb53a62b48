/*
 * Single listener type joining the general and full-screen ad callback interfaces.
 */
package app.ads.bidmachine;

import io.bidmachine.AdFullScreenListener;
import io.bidmachine.AdListener;

public interface InterstitialAdListener extends AdListener, AdFullScreenListener {
}
