/*
 * Builds one ad form element whose view and behaviour are fixed by the kind given at construction,
 * and routes each AdForm lifecycle call through a when on that kind. The view is created once.
 * bind then fills it with image sources or styled text and reports readiness to the listener, and
 * decorate paints the text background. pause, release, clear and setStartTime drive the
 * countdown's timer state and its ticker on the main-thread handler. Progress updates reach the
 * progress view only when kind is 3, so a progress view built for kind 4 or above never receives
 * them.
 */
package app.bridge

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ads.AdManager
import app.codec.dpToPx
import app.config.AdConfig
import app.core.AdFormBase
import app.drawable.RoundedDrawable
import app.form.AdForm
import app.icons.DrawableLoader
import app.image.ImageLoadQueue
import app.media3.MediaLoader
import app.model.Base64ResourceSource
import app.model.ResourceSource
import app.model.TransitionParams
import app.model.UrlImageSource
import app.model.UrlResourceSource
import app.resources.ResourceDecoder
import app.style.Stroke
import app.tasks.TaskState
import app.threads.MainThread
import app.timeline.ResultHolder
import app.widget.CountdownView
import app.widget.ProgressView
import com.bumptech.glide.e_2
import com.bumptech.glide.f_2

/**
 * Ad form element whose view depends on [kind]:
 * 0 is a countdown, 1 an image, 2 a text and anything else a progress view.
 */
class MediaWidget(context: Context, assetsHolder: Any, repository: AdConfig, transitionParams: TransitionParams, adFormBase: AdFormBase, imageLoadQueue: ImageLoadQueue, adManager: AdManager, val kind: Int) : AdForm(context, assetsHolder, repository, transitionParams, adFormBase, imageLoadQueue, adManager) {

    /**
     * Built once from kind: 0 a countdown whose listener delegates back to this widget, 1 image,
     * 2 text, and any other kind a progress. Every cast below assumes the view type chosen here.
     */
    val view: View = when (kind) {
        0 -> CountdownView(context).apply { setListener(DelegatingAdapter(
            this@MediaWidget, 0)) }
        1 -> ImageView(context)
        2 -> TextView(context)
        else -> ProgressView(context)
    }

    /**
     * Returns the same instance as view for every kind. The casts only re-check its type, which
     * cannot disagree because view was built from the same val kind.
     */
    override val viewDispose: View
        get() = when (kind) {
            0 -> view as CountdownView
            1 -> view as ImageView
            2 -> view as TextView
            else -> view as ProgressView
        }

    /**
     * Every branch calls listener.onReady(this) once. For images it is called right after the
     * asset-name attempt, before the media or content source is loaded.
     */
    override fun bind() {
        when (kind) {
            0 -> listener.onReady(this)
            1 -> {
                val params = transitionParams
                // loadImage skips a null source, so if this yields nothing only the later source
                // is loaded. If both yield a source, both are passed to the loader.
                loadImage(e_2.s(params.assetName))
                listener.onReady(this)
                // A resource that is not a ResourceSource at all throws ClassCastException at this
                // cast. Only other ResourceSource subtypes reach the error branch below.
                val template: ResourceSource? = params.media?.resource as ResourceSource?
                if (template != null) {
                    when (template) {
                        is UrlResourceSource -> {
                            // A blank URL such as "  " becomes null, so loadImage does nothing
                            // rather than requesting an empty address.
                            val url: String? = if (template.url.isBlank()) null else template.url
                            loadImage(url?.let { UrlImageSource(it) })
                        }
                        is Base64ResourceSource -> loadImage(e_2.t(template.data))
                        else -> f_2.e(params.tag, "Invalid resource type (" + template.javaClass.simpleName + "), it should be Base64ResourceSource or UrlResourceSource", true)
                    }
                } else {
                    val content: String? = params.content
                    // Try the content as an asset, then as encoded data, then as a URL.
                    val source: f_2? = e_2.s(content)
                        ?: content?.let { e_2.t(ResourceDecoder.decode(it)) }
                        ?: content?.takeIf { !it.isBlank() }?.let { UrlImageSource(it) }
                    // With null content all three steps give null, and no image is loaded.
                    loadImage(source)
                }
            }
            2 -> {
                val textView: TextView = view as TextView
                textView.text = transitionParams.text
                with(textParams) {
                    color?.let { textView.setTextColor(it) }
                    // A size of zero or below is ignored and the TextView default is kept.
                    // Accepted sizes are applied in dip units.
                    size?.takeIf { it > 0 }
                        ?.let { textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, it) }
                    font?.let { textView.typeface = Typeface.create(Typeface.DEFAULT, it.toStyle()) }
                    // maxLines is applied only when positive. Zero or less leaves the line count
                    // unlimited as before.
                    maxLines?.takeIf { it > 0 }?.let { textView.maxLines = it }
                    lineSpacing?.let {
                        // Line spacing is an extra amount converted from dp to pixels, with the
                        // multiplier held at 1.
                        textView.setLineSpacing(dpToPx(context, it).toFloat(), 1F)
                    }
                    // Horizontal alignment comes from the params, while vertical alignment is
                    // always centred.
                    textView.gravity = horizontalGravity.toGravity() or Gravity.CENTER_VERTICAL
                    textShadow?.let {
                        // The shadow radius and both offsets are 1 dp converted to pixels, drawn
                        // in the textShadow colour.
                        val distance: Float = dpToPx(context, 1F).toFloat()
                        textView.setShadowLayer(dpToPx(context, 1F).toFloat(), distance, distance, it)
                    }
                }
                // Drops the extra top and bottom font padding that TextView adds by default.
                textView.includeFontPadding = false
                listener.onReady(this)
            }
            else -> listener.onReady(this)
        }
    }

    /**
     * The shared imageLoader is cast to MediaLoader, which throws if it is another loader type.
     * The image then loads into container with a result holder pointing back at this widget.
     */
    fun loadImage(source: f_2?) {
        if (source != null) {
            (imageLoader as MediaLoader).load(source, container, ResultHolder(this, 11))
        }
    }

    /**
     * Only text elements draw their own background, and every other kind defers to AdForm. A
     * non-null DrawableLoader applies the background itself; otherwise a RoundedDrawable is built
     * here.
     */
    override fun decorate(view: View, paddingSize: DrawableLoader?) {
        when (kind) {
            2 -> {
                val params = textParams
                // A missing corner radius becomes 0, giving square corners.
                val cornerRadius = params.cornerRadius?.let { dpToPx(context, it) } ?: 0
                // The border uses the text color and is only drawn when enabled and wider than zero.
                val stroke: Stroke? = if (params.useBlur == true) {
                    params.color?.let { color ->
                        val width = params.borderRadius?.let { dpToPx(context, it) }
                        if (width != null && width > 0) Stroke(width, color) else null
                    }
                } else {
                    null
                }
                val textView = this.view as TextView
                if (paddingSize != null) {
                    paddingSize.applyBackground(container, textView, cornerRadius, stroke)
                } else {
                    val drawable = RoundedDrawable()
                    // A missing background becomes colour int 0, which is fully transparent ARGB.
                    val background = params.background ?: 0
                    val state = drawable.state
                    val colors = ColorStateList.valueOf(background)
                    // The fill is set both on the drawable state, with the gradient cleared and a
                    // single-colour list, and on its fill paint, before the drawable is
                    // invalidated.
                    state.fillGradient = null
                    state.fillColor = colors
                    state.invalidateFill()
                    drawable.fillPaint.color = background
                    drawable.invalidateSelf()
                    drawable.setCornerRadius(cornerRadius)
                    if (stroke != null) {
                        val color = stroke.color
                        val width = stroke.width
                        drawable.setStroke(width, color)
                        // Keeps text inside the stroke: the width is used left and right, 2 dp
                        // less on top and 2 dp more at the bottom. For example, with an 8 px
                        // stroke and 2 dp equal to 6 px, padding is 8, 2, 8, 14.
                        textView.setPadding(
                            width,
                            width - dpToPx(context, 2F),
                            width,
                            dpToPx(context, 2F) + width)
                    }
                    textView.background = drawable
                }
            }
            else -> super.decorate(view, paddingSize)
        }
    }

    /**
     * A countdown refreshes its display and then reports the pause through onPaused, without
     * calling AdForm.pause.
     */
    override fun pause() {
        when (kind) {
            0 -> {
                (view as CountdownView).refresh()
                onPaused()
            }
            else -> super.pause()
        }
    }

    override fun release() {
        when (kind) {
            0 -> {
                // The base release runs first, and only then is the countdown stopped.
                super.release()
                val countdown = view as CountdownView
                // Marking the timer not running, then cancelling the ticker and removing it from
                // the main handler, stops further ticks. Nulling ticker makes a later release or
                // clear skip this step.
                countdown.timerState.running = false
                val ticker = countdown.ticker
                if (ticker != null) {
                    TaskState.setCancelled(ticker, true)
                    MainThread.handler.removeCallbacks(ticker)
                    countdown.ticker = null
                }
            }
            else -> super.release()
        }
    }

    /**
     * Stops the countdown as release does but without the base call, and also drops any pending
     * action. Other kinds do nothing.
     */
    override fun clear() {
        when (kind) {
            0 -> {
                val countdown = view as CountdownView
                countdown.timerState.running = false
                val ticker = countdown.ticker
                if (ticker != null) {
                    TaskState.setCancelled(ticker, true)
                    MainThread.handler.removeCallbacks(ticker)
                    countdown.ticker = null
                }
                countdown.pendingAction = null
            }
            else -> {
            }
        }
    }

    /**
     * Only kind 3 forwards time, progress and volume progress to its ProgressView.
     */
    override fun updateProgress(timeMillis: Long, progressMillis: Long, volumeProgress: Float) {
        when (kind) {
            3 -> (view as ProgressView).update(
                timeMillis,
                progressMillis,
                volumeProgress
            )
            else -> {
            }
        }
    }

    override fun setStartTime(startTime: String?) {
        when (kind) {
            0 -> {
                // Accepts only a decimal integer string. Null, empty or unparsable text such as
                // "5s" gives null and is logged instead of touching the timer.
                val duration: Int? = if (!TextUtils.isEmpty(startTime)) {
                    try {
                        Integer.parseInt(startTime)
                    } catch (ignored: Exception) {
                        null
                    }
                } else {
                    null
                }
                if (duration == null) {
                    f_2.e(null, "Can't obtain time to start", true)
                } else {
                    val countdown = view as CountdownView
                    countdown.setDuration(duration.toLong())
                    // Restarting clears the completed flag, zeroes the elapsed time and stamps the
                    // start with elapsedRealtime, which is unaffected by wall-clock changes. The
                    // display is then refreshed.
                    countdown.completed.set(false)
                    val state = countdown.timerState
                    state.elapsed = 0L
                    state.startedAt = SystemClock.elapsedRealtime()
                    countdown.refresh()
                }
            }
            else -> {
            }
        }
    }

}
