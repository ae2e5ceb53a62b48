/*
 * Static helpers that relay an initialization outcome to a NetworkInitializationListener. The
 * extras map is accepted but not passed on, because the listener methods take only a success
 * signal or a code and message.
 */
package app.ads.init;

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;

import java.util.Map;

public abstract class InitResultDispatcher {
    public static void notifyInitSuccess(NetworkInitializationListener listener, Map extras) {
        listener.onInitSuccess();
    }

    public static void notifyInitFailed(NetworkInitializationListener listener, int code, String message, Map extras) {
        listener.onInitFailed(code, message);
    }
}
