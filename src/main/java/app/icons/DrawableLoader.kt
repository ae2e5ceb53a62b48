/*
 * Shows a BackgroundStyle on a View: a placeholder at most once, then the style's content, as a
 * solid color, gradient, icon, inline bitmap or remote image. Bitmaps and the companion's gradient
 * and solid builders all end in applyDrawable. That method applies the style's alpha, can fade the
 * drawable in, and ignores every later drawable once content (not a placeholder) has been applied.
 * Remote images go through the MediaLoader with a BitmapLoadCallback. Animated color and gradient
 * fills are scheduled as ViewAnimationTasks built from parts of the LruMemoryCache.
 */
package app.icons

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.background.BackgroundStyle
import app.background.ColorContent
import app.background.ColorPlaceholder
import app.background.FillStyle
import app.background.GradientDirection
import app.background.GradientFill
import app.background.IconPlaceholder
import app.background.IgnoredImageSource
import app.background.ImageContent
import app.background.ImagePlaceholder
import app.background.ImageScale
import app.background.ImageSource
import app.background.InlineImageSource
import app.background.PhotoFragment
import app.background.PlaceholderContent
import app.background.RemoteImageSource
import app.background.RetrofitHolder
import app.background.SkippedImageSource
import app.border.BorderSpec
import app.cache.LruMemoryCache
import app.chat.ui.ValueHolder
import app.codec.ViewUtils
import app.colors.ColorTarget
import app.drawable.gradient.GradientDrawable
import app.drawable.gradient.Orientation2
import app.gradient.AdContext
import app.imageload.BitmapLoadCallback
import app.imagesource.ImageSourceHolder
import app.imagespec.ImageSpec
import app.media3.MediaLoader
import app.placeholder.BackgroundPlaceholder
import app.transition.ColorAnimation
import app.transition.GradientAnimation
import app.transition.ViewAnimationTask
import com.bumptech.glide.e_2
import io.bidmachine.u0_2
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class DrawableLoader {

    /**
     * Cast back to Context when border padding is converted from dp.
     */
    val context: Any

    /**
     * Cast to MediaLoader to request remote images.
     */
    val repository: Any

    /**
     * The BackgroundStyle being shown; its placeholder, content, inverted flag and alpha are read
     * from here.
     */
    val background: Any

    /**
     * Becomes true once a drawable is applied as the final background; later drawables are then ignored.
     */
    val cancelled: Serializable

    /**
     * Ensures that the placeholder is shown at most once.
     */
    val loading: Serializable

    /**
     * Supplies the parts of animated color and gradient transitions.
     */
    val cache: Any

    /**
     * A boolean value that indicates if a fade animation has already been started.
     */
    val animating: Serializable

    /**
     * An animator used to fade in the new background.
     */
    var animator: Any? = null

    /**
     * Starts with all three flags false and no animator.
     */
    constructor(repository: MediaLoader, context: Context, background: BackgroundStyle) {
        this.context = context
        this.repository = repository
        this.background = background
        cancelled = AtomicBoolean(false)
        loading = AtomicBoolean(false)
        cache = LruMemoryCache(2)
        animating = AtomicBoolean(false)
    }

    constructor(
        context: String,
        repository: String,
        background: ArrayList<*>,
        cancelled: String,
        loading: String,
        animating: String,
        cache: String,
        animator: ColorTarget
    ) {
        this.context = context
        this.repository = repository
        this.background = background
        this.cancelled = cancelled
        this.loading = loading
        this.animating = animating
        this.cache = cache
        this.animator = animator
    }

    /**
     * Cancels the running fade animation and forgets it.
     */
    fun cancelAnimation() {
        (animator as ValueAnimator?)?.apply {
            // cancel runs before the listeners are removed, so attached listeners still receive
            // the cancel and end callbacks; after that none remain attached.
            cancel()
            removeAllListeners()
        }
        animator = null
    }

    /**
     * Shows the placeholder on the first call only, then shows the content when imeVisible and the
     * style's inverted flag differ. Any failure while building either one is caught by runCatching
     * and dropped, so a bad placeholder does not stop the content.
     */
    fun showAsset(
        assetsHolder: Any,
        view: View,
        cornerRadius: Int? = null,
        radiusInfo: BorderSpec? = null,
        imeVisible: Boolean = true,
        exit: ScriptInfo? = null
    ) {
        // compareAndSet flips loading from false to true once, so only the first call sees true
        // here.
        val placeholderPending = (loading as AtomicBoolean).compareAndSet(false, true)
        val a = background as BackgroundStyle
        if (placeholderPending) {
            val placeholder = a.placeholder
            if (placeholder != null) {
                runCatching {
                    showPlaceholder(assetsHolder, view, placeholder, cornerRadius, radiusInfo)
                }
            }
        }
        val inverted = a.inverted
        // Content shows when exactly one of imeVisible and inverted is true. For example,
        // imeVisible false with inverted true shows it, but imeVisible true with inverted true
        // does not.
        if (imeVisible && !inverted || !imeVisible && inverted) {
            // With no content the method returns here, leaving only the placeholder.
            val content = a.content ?: return
            runCatching {
                if (content is ColorContent) {
                    // Content passes true, so its drawable becomes final and later ones are
                    // ignored; the placeholder paths pass false.
                    applyPlaceholder(view, true, content.fill, cornerRadius, radiusInfo, exit)
                } else if (content is ImageContent) {
                    applyImageSource(assetsHolder, view, true, content.image, cornerRadius, radiusInfo)
                }
            }
        }
    }

    /**
     * Shows the placeholder's icon, color or image with imeVisible false, so whatever it applies
     * can still be replaced by the content.
     */
    fun showPlaceholder(
        assetsHolder: Any,
        view: View,
        placeholder: BackgroundPlaceholder,
        cornerRadius: Int?,
        radiusInfo: BorderSpec?
    ) {
        val content = placeholder.content as PlaceholderContent
        if (content is IconPlaceholder) {
            val iconName = content.iconName
            // An empty icon name skips the registry lookup and passes a null string to
            // IconRegistry.stringToBitmap.
            val encodedIcon: String? = if (iconName.length > 0) {
                IconRegistry.icons[iconName] as String?
            } else {
                null
            }
            // A null scale here falls back to the default scale type in applyBitmap.
            applyBitmap(view, false, IconRegistry.stringToBitmap(encodedIcon), null, cornerRadius, radiusInfo)
        } else if (content is ColorPlaceholder) {
            applyPlaceholder(view, false, content.fill, cornerRadius, radiusInfo, null)
        } else if (content is ImagePlaceholder) {
            applyImageSource(assetsHolder, view, false, content.image, cornerRadius, radiusInfo)
        }
    }

    /**
     * Applies a color or gradient fill, either at once or, when the holder's flag is set, as a
     * scheduled animation. In both cases the now-callback is built first. In the animated case it
     * is not invoked here but handed to the ViewAnimationTask together with the deferred callback.
     */
    fun applyPlaceholder(
        view: View,
        imeVisible: Boolean,
        placeholder: ValueHolder,
        cornerInfo: Int?,
        radiusInfo: BorderSpec?,
        exit: ScriptInfo?
    ) {
        val placeholder2 = placeholder.target as FillStyle
        val memoryCache = cache as LruMemoryCache
        val animated = placeholder.flag
        // The RetrofitHolder's color is used both for the immediate callback and as the start
        // color given to colorSource and colorTarget.
        if (placeholder2 is RetrofitHolder) {
            val preloaded = placeholder2.color
            val callback = placeholderNow(view, preloaded, this, cornerInfo, radiusInfo, exit, imeVisible)
            // When not animated, the fill is applied immediately through the callback and the
            // method stops.
            if (!animated) {
                callback.invoke()
                return
            }
            val startColor: Int? = preloaded
            val failed = placeholderDeferred(
                view,
                imeVisible,
                this,
                cornerInfo,
                radiusInfo,
                exit
            )
            val scheduler = memoryCache.scheduler.value
            val clock = memoryCache.clock.value
            val timer = memoryCache.timer.value
            val source = memoryCache.colorSource(startColor)
            val target = memoryCache.colorTarget(startColor)
            val tracker = memoryCache.tracker
            val animation = ColorAnimation(clock, timer, source, target, tracker.value)
            scheduler.schedule(ViewAnimationTask(view, animation, tracker.value, callback, failed))
        } else if (placeholder2 is GradientFill) {
            val adContext = placeholder2.gradient
            val callback2 = adPlaceholderNow(radiusInfo, exit, this, view, adContext, cornerInfo, imeVisible)
            if (!animated) {
                callback2.invoke()
                return
            }
            // A fixed start color is used here instead of one taken from the fill.
            val startColor: Int? = -0x1000000
            val failed2 =
                adPlaceholderDeferred(radiusInfo, exit, this, view, adContext, cornerInfo, imeVisible)
            val scheduler = memoryCache.scheduler.value
            val clock = memoryCache.clock.value
            val timer = memoryCache.timer.value
            val source = memoryCache.colorSource(startColor)
            val target = memoryCache.colorTarget(startColor)
            val tracker = memoryCache.tracker
            val animation = GradientAnimation(clock, timer, source, memoryCache.gradientRenderer, target, tracker.value)
            scheduler.schedule(ViewAnimationTask(view, animation, tracker.value, callback2, failed2))
        }
    }

    /**
     * Wraps a non-null bitmap in ConfirmedEmailState, applies the scale, equal corner rounding and
     * an optional border, then hands it to applyDrawable without a fade.
     */
    fun applyBitmap(
        view: View,
        imeVisible: Boolean,
        bitmap: Bitmap?,
        paletteInfo: ImageScale?,
        cornerInfo: Int?,
        radiusInfo: BorderSpec?,
    ) {
        // A null bitmap leaves the background unchanged and touches none of the flags.
        if (bitmap == null) {
            return
        }

        // Maps the style's scale to an ImageView scale type; null or Default falls back to
        // ConfirmedEmailState.DEFAULT_SCALE_TYPE below.
        val scaleMode: ImageView.ScaleType? = when (paletteInfo) {
            null, ImageScale.Default -> null
            ImageScale.Stretch -> ImageView.ScaleType.FIT_XY
            ImageScale.Crop -> ImageView.ScaleType.CENTER_CROP
            ImageScale.Inside -> ImageView.ScaleType.CENTER_INSIDE
        }

        val bitmapDrawable = ConfirmedEmailState(bitmap)
        val scaleType = scaleMode ?: ConfirmedEmailState.DEFAULT_SCALE_TYPE
        // updateScale runs only when the scale type actually changes.
        if (bitmapDrawable.scaleType != scaleType) {
            bitmapDrawable.scaleType = scaleType
            bitmapDrawable.updateScale()
        }

        run {
            // A positive corner value rounds all four corners equally. For 12, the set holds just
            // 12f, so cornerRadius becomes 12f and every corner flag is true. A null, zero or
            // negative value leaves the corners as built.
            if (cornerInfo != null && cornerInfo > 0) {
                val radius = cornerInfo.toFloat()
                val set = HashSet<Float>(4)
                set.add(radius)
                set.add(radius)
                set.add(radius)
                set.add(radius)
                set.remove(0.0f)
                if (set.size <= 1) {
                    if (!set.isEmpty()) {
                        val next = set.iterator().next()
                        // An infinite, NaN or negative radius skips the rest of the corner setup.
                        if (next.isInfinite() || next.isNaN() || next < 0.0f) {
                            return@run
                        }
                        bitmapDrawable.cornerRadius = next
                    } else {
                        bitmapDrawable.cornerRadius = 0.0f
                    }
                    val zArr = bitmapDrawable.cornersRounded
                    zArr[0] = radius > 0.0f
                    zArr[1] = radius > 0.0f
                    zArr[2] = radius > 0.0f
                    zArr[3] = radius > 0.0f
                }
            }
        }

        // A border sets the drawable's width and its paint stroke, colors the paint for the
        // drawable's current state, and pads the view.
        if (radiusInfo != null) {
            val width = radiusInfo.width
            val strokeWidth = width.toFloat()
            bitmapDrawable.borderWidth = strokeWidth
            val paint: Paint = bitmapDrawable.borderPaint
            paint.strokeWidth = strokeWidth
            val borderColors = ColorStateList.valueOf(radiusInfo.color) ?: ColorStateList.valueOf(0)
            bitmapDrawable.borderColor = borderColors
            paint.color = borderColors.getColorForState(bitmapDrawable.state, 0)
            val context = this.context as Context
            // Padding is the border width on each side, with a 2dp amount taken from the top and
            // added to the bottom. If dpToPx returned 4 for a 6px border, the padding would be 6,
            // 2, 6, 10.
            view.setPadding(width, width - ViewUtils.dpToPx(context, 2f), width, ViewUtils.dpToPx(context, 2f) + width)
        }
        applyDrawable(view, imeVisible, bitmapDrawable, null)
    }

    /**
     * Applies a drawable as the view's background unless content has already been applied. Passing
     * imeVisible true marks this drawable as final, while false (the placeholder case) leaves the
     * way open for the next drawable.
     */
    fun applyDrawable(view: View, imeVisible: Boolean, newDrawable: Drawable, enter: ScriptInfo?) {
        // This fails only once cancelled is true; with imeVisible false it succeeds but writes
        // false, so a placeholder never blocks the content.
        if (!(cancelled as AtomicBoolean).compareAndSet(false, imeVisible)) {
            return
        }

        // Alpha is the style's alpha scaled by 255, passed to u0_2.r with 0 and 255, then
        // truncated by toInt. For example, an alpha of 0.4 gives an input of 102.0.
        newDrawable.alpha = u0_2.r(((background as BackgroundStyle).alpha * 255.0f) / 1.0f, 0f, 255f).toInt()
        // Bounds match the view's current size, so a view that has not been measured gives 0 by 0.
        newDrawable.setBounds(0, 0, view.width, view.height)

        if (enter != null) {
            val fadeDuration = enter.duration
            // A fade needs a positive duration and a laid-out view; otherwise the drawable is set
            // directly at the end of the method.
            if (fadeDuration > 0 && view.isLaidOut) {
                // Any earlier fade is stopped before a new one is considered.
                cancelAnimation()
                // Once animating is true, later drawables reaching this point are set directly
                // without a fade.
                if (!(animating as AtomicBoolean).compareAndSet(false, true)) {
                    view.background = newDrawable
                    return
                }
                // The fade scales alpha from 0 up to the alpha computed above; halfway through
                // with a target of 200, the alpha is 100.
                val targetAlpha = newDrawable.alpha
                // A weak reference lets the listener set the background at animation start without
                // keeping the view alive.
                val reference = WeakReference(view)
                val fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = fadeDuration
                    interpolator = enter.interpolator
                    addUpdateListener { animation ->
                        newDrawable.alpha = ((animation.animatedValue as? Float ?: 0f) * targetAlpha).toInt()
                    }
                    addListener(
                        DrawableFadeListener(
                            reference, newDrawable
                        )
                    )
                }
                // Kept so that cancelAnimation can stop this fade.
                animator = fadeAnimator
                fadeAnimator.start()
                return
            }
        }
        view.background = newDrawable
    }

    /**
     * Applies inline image data directly, or requests a URL through the MediaLoader; skipped and
     * ignored sources change nothing.
     */
    fun applyImageSource(
        assetsHolder: Any,
        view: View,
        imeVisible: Boolean,
        image: ImageSpec,
        cornerInfo: Int?,
        radiusInfo: BorderSpec?
    ) {
        val imageSource = (image.source as ImageSourceHolder).value as ImageSource
        if (imageSource is InlineImageSource) {
            // Inline data is converted through IconRegistry.stringToBitmap and applied on the
            // spot.
            applyBitmap(view, imeVisible, IconRegistry.stringToBitmap(imageSource.data), image.scale as ImageScale?, cornerInfo, radiusInfo)
        } else if (imageSource is RemoteImageSource) {
            // When e_2.t returns null, no request is made.
            val request = e_2.t(imageSource.url)
            if (request != null) {
                // The callback carries this loader and the same view, flag, scale, corner and
                // border settings for when the bitmap arrives.
                val callback = BitmapLoadCallback(this, view, imeVisible, image.scale as ImageScale?, cornerInfo, radiusInfo)
                (repository as MediaLoader).loadImage(request, assetsHolder, callback)
            }
        } else if (imageSource is SkippedImageSource) {
            // do nothing
        } else if (imageSource is IgnoredImageSource) {
            // do nothing
        }
    }

    companion object {

        /**
         * Builds a gradient drawable from the gradient's type, direction and colors and applies it
         * with the exit fade, as final only when imeVisible is true (content, not a placeholder).
         */
        fun applyGradientBackground(
            radiusInfo: BorderSpec?,
            exit: ScriptInfo?,
            assetView: DrawableLoader,
            view: View,
            gradientInfo: AdContext,
            cornerRadius: Int?,
            imeVisible: Boolean
        ) {
            // The gradient type becomes the state's bitmapOpacity value: Linear gives 0, Radial
            // gives 1 and Bilinear gives 3.
            val type = gradientInfo.type as PhotoFragment
            val opacity: Int = when (type) {
                PhotoFragment.Linear -> 0
                PhotoFragment.Radial -> 1
                PhotoFragment.Bilinear -> 3
            }

            // The direction maps one to one onto Orientation2, and the colors list becomes the
            // color array.
            val gd = GradientDrawable(
                when (gradientInfo.direction as GradientDirection) {
                    GradientDirection.LeftRight -> Orientation2.LEFT_RIGHT
                    GradientDirection.TopBottom -> Orientation2.TOP_BOTTOM
                    GradientDirection.RightLeft -> Orientation2.RIGHT_LEFT
                    GradientDirection.BottomTop -> Orientation2.BOTTOM_TOP
                },
                (gradientInfo.colors as List<Int>).toIntArray()
            ).also {
                it.state.bitmapOpacity = opacity
                it.gradientIsDirty = true
                it.invalidateSelf()
                // Radial gradients also set a radius ratio of 0.5 and a density of 2, and are
                // marked dirty again.
                if (type == PhotoFragment.Radial) {
                    it.state.gradientRadiusRatio = 0.5f
                    it.state.density = 2
                    it.gradientIsDirty = true
                    it.invalidateSelf()
                }
            }
            // A null corner radius leaves the corners as built.
            if (cornerRadius != null) {
                gd.setCornerRadius(cornerRadius)
            }
            // A border adds a stroke plus the same padding as applyBitmap: the width on each side,
            // with 2dp shifted from top to bottom.
            if (radiusInfo != null) {
                val color = radiusInfo.color
                val width = radiusInfo.width
                gd.setStroke(width, color)
                val context = assetView.context as Context
                view.setPadding(width, width - ViewUtils.dpToPx(context, 2f), width, ViewUtils.dpToPx(context, 2f) + width)
            }
            // Only content (imeVisible true) makes this gradient the final background; a placeholder's
            // gradient leaves it open for the content.
            assetView.applyDrawable(view, imeVisible, gd, exit)
        }

        /**
         * Builds a solid-color GradientDrawable with optional corners and border, and applies it
         * through applyDrawable with the exit fade.
         */
        fun applySolidBackground(
            assetView: View,
            resultView: DrawableLoader,
            cornerRadius: Int?,
            radiusInfo: BorderSpec?,
            exit: ScriptInfo?,
            imeVisible: Boolean,
            color: Int
        ) {
            val gd = GradientDrawable().also {
                val state = it.state
                val colors = ColorStateList.valueOf(color)
                // Gradient colors are cleared so that only the solid ColorStateList is set.
                // Opacity is then recomputed, and the fill paint takes the color before the
                // drawable is invalidated.
                state.gradientColors = null
                state.solidColors = colors
                state.computeOpacity()
                it.fillPaint.color = color
                it.invalidateSelf()
                if (cornerRadius != null) {
                    it.setCornerRadius(cornerRadius)
                }
                if (radiusInfo != null) {
                    val width = radiusInfo.width
                    it.setStroke(width, radiusInfo.color)
                    val context = resultView.context as Context
                    assetView.setPadding(width, width - ViewUtils.dpToPx(context, 2f), width, ViewUtils.dpToPx(context, 2f) + width)
                }
            }
            resultView.applyDrawable(assetView, imeVisible, gd, exit)
        }
    }
}
