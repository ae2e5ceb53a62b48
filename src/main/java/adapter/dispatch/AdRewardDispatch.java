/*
 * Forwards the reward callback to the listener and ignores the extraInfo map.
 */
package adapter.dispatch;

import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdRewardListener;

import java.util.Map;

public abstract class AdRewardDispatch {
    public static void dispatchRewarded(AdapterAdRewardListener adapterAdRewardListener, Map extraInfo) {
        adapterAdRewardListener.onAdRewarded();
    }
}
