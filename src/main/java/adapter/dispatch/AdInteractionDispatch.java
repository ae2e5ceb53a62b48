/*
 * Static helpers that each forward one call to an ironSource AdapterAdInteractionListener. The
 * extraInfo map is accepted but not passed on, and a null listener throws NullPointerException.
 */
package adapter.dispatch;

import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdInteractionListener;

import java.util.Map;

public abstract class AdInteractionDispatch {
    /**
     * The map argument is unused; only onAdEnded is called.
     */
    public static void dispatchEnded(AdapterAdInteractionListener adapterAdInteractionListener, Map extraInfo) {
        adapterAdInteractionListener.onAdEnded();
    }

    public static void dispatchClosed(AdapterAdInteractionListener adapterAdInteractionListener, Map extraInfo) {
        adapterAdInteractionListener.onAdClosed();
    }

    public static void dispatchVisible(AdapterAdInteractionListener adapterAdInteractionListener, Map extraInfo) {
        adapterAdInteractionListener.onAdVisible();
    }

    public static void dispatchStarted(AdapterAdInteractionListener adapterAdInteractionListener, Map extraInfo) {
        adapterAdInteractionListener.onAdStarted();
    }
}
