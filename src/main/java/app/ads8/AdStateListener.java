/*
 * A callback that receives each AdLoadState change together with the AdStateController it came
 * from.
 */
package app.ads8;

import app.ads6.AdStateController;

public interface AdStateListener {
    void onEvent(AdStateController adStateController, AdLoadState loadState);
}
