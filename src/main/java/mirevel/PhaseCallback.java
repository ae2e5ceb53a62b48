/*
 * Receives an AdPhase's outcome: onReady once it has loaded, or onError with the failure.
 */
package mirevel;

import app.model.AdError;

public interface PhaseCallback {
    void onError(AdPhase phase, AdError adError);
    void onReady(AdPhase phase);
}
