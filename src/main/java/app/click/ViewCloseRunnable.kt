/*
 * Runs the web view's visibility check, whatever type is given.
 */
package app.click

class ViewCloseRunnable(@JvmField val webView: MraidWebView, @JvmField val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> webView.checkVisibility()
            else -> webView.checkVisibility()
        }
    }
}
