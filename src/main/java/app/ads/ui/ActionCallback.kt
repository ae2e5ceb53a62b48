/*
 * Performs one of nine UI actions picked by a kind code, working on two untyped operands whose
 * types depend on that code. The actions are setting a watermark background, passing status, event
 * or result objects to an ad session's listener, putting a placeholder or adapter into an ad
 * container, attaching an ad's web or media view to a root container, and creating a loader's
 * placeholder on first use. run() passes the task to CommonHelpers.completeSafely, and apply()
 * holds the per-kind work. WatermarkView.setWatermark posts kind 0 through MainThread.post. Kinds
 * 4 and 5 take the container from opposite operand positions.
 */
package app.ads.ui

import adconfig.EventInfo
import adconfig.PlaceholderConfig
import adconfig.ResultInfo
import adlayout.AdAdapter
import adlayout.BannerLoader
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import app.codec.LayoutParamsFactory
import app.codec.StatusInfo
import app.codec.ViewUtils
import app.icons.TimedTask
import app.flags.CallbackAdapter
import banner.BannerAd
import container.AdContainer
import app.text.CommonHelpers
import media.MediaAd
import placeholder.PlaceholderView
import session.AdSession

// Task whose action is chosen by [kind] and applied to [first] and [second].
class ActionCallback(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : TimedTask {

    /**
     * Every branch, including else, passes the throwable to the same call.
     */
    override fun onFailure(e: Throwable) {
        when (kind) {
            0 -> com.bumptech.glide.f_2.i(e)
            1 -> com.bumptech.glide.f_2.i(e)
            2 -> com.bumptech.glide.f_2.i(e)
            3 -> com.bumptech.glide.f_2.i(e)
            4 -> com.bumptech.glide.f_2.i(e)
            5 -> com.bumptech.glide.f_2.i(e)
            6 -> com.bumptech.glide.f_2.i(e)
            7 -> com.bumptech.glide.f_2.i(e)
            else -> com.bumptech.glide.f_2.i(e)
        }
    }

    override fun run() {
        CommonHelpers.completeSafely(this)
    }

    override fun apply() {
        // Each cast assumes the creator paired this kind with the matching operand types. Any
        // mismatch throws ClassCastException here.
        when (kind) {
            // A null drawable clears the view's background.
            0 -> (first as WatermarkView).setBackground(second as Drawable?)
            1 -> (first as AdSession).apply {
                // With no listener set, the status object is dropped without error. Kinds 2 and 3
                // behave the same way for events and results.
                listener?.onStatus(this@apply, second as StatusInfo)
            }

            2 -> (first as AdSession).apply {
                val event = second as EventInfo
                listener?.onEvent(this@apply, event)
            }

            3 -> (first as AdSession).apply {
                val result = second as ResultInfo
                listener?.onResult(this@apply, result)
            }

            4 -> (first as AdContainer).apply {
                val placeholderView = second as PlaceholderView
                // The view is added only when it is not already a child of this container. Calling
                // addView on a view that already has a parent would fail.
                if (placeholderView.parent != this) {
                    ViewUtils.addViewSafely(this, placeholderView, LayoutParamsFactory.create())
                }
                ViewUtils.show(placeholderView)
                placeholderView.bringToFront()
                placeholderView.adapter.setActive(true)
                placeholderView.adapter.setActive(false)
            }

            // Unlike kind 4, the container comes from the second operand here and the adapter from
            // the first.
            5 -> (second as AdContainer).apply {
                val adAdapter = first as AdAdapter
                val currentContent = content
                adAdapter.bind(this@apply, currentContent)
                // The order is fixed: bind the current content, mark the container attached, then
                // refresh and relayout.
                attached = true
                refresh()
                relayout()
            }

            6 -> (first as BannerAd).apply {
                val rootContainer = second as ViewGroup
                val adView = webAdView
                val adViewController = viewController
                // The attach happens only when both the web ad view and its controller exist.
                // Otherwise nothing happens and no error is raised.
                if (adViewController != null && adView != null) {
                    adViewController.attach(adView.webView, rootContainer)
                }
            }

            7 -> (first as MediaAd).apply {
                val rootContainer = second as ViewGroup
                val mediaAdView = mediaView
                val adViewController = viewController
                // Works the same way as kind 6, but attaches the media view's content view.
                if (adViewController != null && mediaAdView != null) {
                    adViewController.attach(mediaAdView.contentView(), rootContainer)
                }
            }

            else -> (first as BannerLoader).apply {
                // The placeholder is created only once. Later calls that find one already in place
                // ignore the PlaceholderConfig in the second operand.
                if (placeholder == null) {
                    placeholder = PlaceholderView(context, second as PlaceholderConfig, config)
                    // The listener is registered before the adapter starts, so it is in place when
                    // start runs.
                    placeholder!!.setListener(CallbackAdapter(this, 22))
                    com.bumptech.glide.f_2.e(placeholder!!.delegate, "load", false)
                    placeholder!!.adapter.start()
                }
            }
        }
    }
}
