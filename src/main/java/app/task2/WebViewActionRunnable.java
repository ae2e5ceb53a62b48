/*
 * Wraps one of three z_2 static calls on a WebView as a Runnable, with the call chosen by an
 * integer code fixed at construction.
 */
package app.task2;

import android.webkit.WebView;

import com.vungle.ads.internal.ui.z_2;

public final class WebViewActionRunnable implements Runnable {
    public final int action;
    public final WebView webView;
    public final z_2 host;

    @Override
    public final void run() {
        // 0 selects z_2.b and 1 selects z_2.c; every other value, such as 2 or -1, falls through
        // to z_2.a.
        switch (action) {
            case 0:
                z_2.b(host, webView);
                return;
            case 1:
                z_2.c(host, webView);
                return;
            default:
                z_2.a(host, webView);
        }
    }

    public WebViewActionRunnable(z_2 host, WebView webView, int action) {
        this.action = action;
        this.host = host;
        this.webView = webView;
    }
}
