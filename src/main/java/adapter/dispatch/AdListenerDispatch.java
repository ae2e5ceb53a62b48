/*
 * Static helpers that each forward one call to an ironSource AdapterAdListener, passing the error
 * type, code and message through unchanged. The extraInfo map is accepted but dropped.
 */
package adapter.dispatch;

import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;

import java.util.Map;

public abstract class AdListenerDispatch {
    /**
     * The code and message reach onAdShowFailed exactly as given; the map is ignored.
     */
    public static void dispatchShowFailed(AdapterAdListener adapterAdListener, int errorCode, String str, Map extraInfo) {
        adapterAdListener.onAdShowFailed(errorCode, str);
    }

    public static void dispatchOpened(AdapterAdListener adapterAdListener, Map extraInfo) {
        adapterAdListener.onAdOpened();
    }

    public static void dispatchLoadSuccess(AdapterAdListener adapterAdListener, Map extraInfo) {
        adapterAdListener.onAdLoadSuccess();
    }

    public static void dispatchClicked(AdapterAdListener adapterAdListener, Map extraInfo) {
        adapterAdListener.onAdClicked();
    }

    public static void dispatchLoadFailed(AdapterAdListener adapterAdListener, AdapterErrorType adapterErrorType, int errorCode, String str, Map extraInfo) {
        adapterAdListener.onAdLoadFailed(adapterErrorType, errorCode, str);
    }
}
