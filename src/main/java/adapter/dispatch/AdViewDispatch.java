/*
 * Static helpers that each forward one call to an ironSource AdapterAdViewListener. The extraInfo
 * map is always dropped.
 */
package adapter.dispatch;

import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdViewListener;

import java.util.Map;

public abstract class AdViewDispatch {
    public static void dispatchLeftApplication(AdapterAdViewListener adapterAdViewListener, Map extraInfo) {
        adapterAdViewListener.onAdLeftApplication();
    }

    public static void dispatchScreenPresented(AdapterAdViewListener adapterAdViewListener, Map extraInfo) {
        adapterAdViewListener.onAdScreenPresented();
    }

    public static void dispatchScreenDismissed(AdapterAdViewListener adapterAdViewListener, Map extraInfo) {
        adapterAdViewListener.onAdScreenDismissed();
    }

    /**
     * The view and its FrameLayout params are handed over as given, with no copy or check made
     * here.
     */
    public static void dispatchLoadSuccess(AdapterAdViewListener adapterAdViewListener, View view, FrameLayout.LayoutParams layoutParams, Map extraInfo) {
        adapterAdViewListener.onAdLoadSuccess(view, layoutParams);
    }
}
