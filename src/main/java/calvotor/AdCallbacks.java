/*
 * Serializable listener for an ad's lifecycle: load, ad view and WebView attach and detach, errors
 * as a CallbackState, and clicks.
 */
package calvotor;

import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.Serializable;

import callbacks.CallbackState;

public interface AdCallbacks
	extends Serializable {

	void onAdLoaded();

	void onAdViewAttached(final ViewGroup view);

	void onWebViewAttached(final WebView view);

	void onWebViewDetached(final WebView view);

	void onAdError(final CallbackState error);

	void onAdClicked();
}
