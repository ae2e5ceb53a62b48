/*
 * Packs several unrelated roles into one class. kind tells which role an instance plays; each
 * constructor fills enabled, primary and secondary with that role's objects, and each method casts
 * those fields back to the types its role put there. Kind 0 holds a handler and a strong set, kind
 * 1 a bitmap shader and an optional runtime shader, kind 5 two declarations, kind 6 a weak and a
 * strong request set with enabled as the paused flag, and kind 7 a load type. A method therefore
 * works only on an instance built by its own role's constructor.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import app.ads.MultiInterfaceDelegate
import app.chat.ChatToggleTask
import app.chat.ChatsFragment
import app.chat.model.Conversation
import app.chat.model.ProfileItem
import app.declarations.CallableDeclaration
import app.declarations.ClassifierDeclaration
import app.di.ResultCallbacks
import app.drawable.gradient.GradientBitmapShader
import app.drawable.gradient.GradientRuntimeShader
import app.drawable.gradient.HeaderEntry
import app.equivalence.ParameterEquivalence
import app.flow.TaggedFunction
import app.graphics.ColorBlender
import app.loading.LoadType
import app.platform.PostApi24Handler
import app.requests.TrackedRequest
import app.search.ResultActionRunnable
import app.search.SearchResultsFragment
import app.tasks.ContextTask
import app.timeline.ResultHolder
import app.typecheck.TypeEquality
import app.util.TypeSymbol
import app.wrappers.TaskWrapper
import java.util.Collections
import java.util.WeakHashMap

/**
 * The roles of TaskHolder that belong to library code merged into it (context singleton with its
 * connectivity listener, gradient shader, kotlin-reflect declaration equivalence, request sets,
 * load type): their types exist in no jar and no file of this tree, so they stay out of the build
 * (build-excluded.txt).
 */
class TaskHolderLibraryParts private constructor(
    /**
     * Selects which role this instance plays; set by the constructor that was used.
     */
    val kind: Int,

    var enabled: Boolean,

    var primary: Any?,

    var secondary: Any?
) : HeaderEntry, ResultCallbacks, TypeEquality {
    /**
     * Both casts run before the identity check, so this holds only for instances built with two
     * CallableDeclaration values.
     */
    override fun areEquivalent(c1: TypeSymbol, c2: TypeSymbol): Boolean {
        val first = primary as CallableDeclaration
        val second = secondary as CallableDeclaration
        // Equal symbols count as equivalent without their declarations being fetched.
        if (c1 == c2) return true
        val t1 = c1.getDeclaration()
        val t2 = c2.getDeclaration()
        // Only two classifier declarations are compared by parameters; any other pair of distinct
        // symbols is not equivalent.
        if (t1 is ClassifierDeclaration && t2 is ClassifierDeclaration) {
            // Tag 2 and the two declarations held by this instance form the check that is passed,
            // with enabled, to the parameter comparison.
            val check = TaggedFunction(2, first, second)
            return ParameterEquivalence.areParametersEquivalent(
                t1, t2,
                enabled, check
            )
        }
        return false
    }

    /**
     * The runtime shader is returned only when enabled was set at construction and the caller
     * allows it; otherwise the bitmap shader is the fallback.
     */
    override fun getShader(allowRuntime: Boolean): Shader {
        if (enabled) {
            // The cast is to a nullable type because secondary holds null below API 33.
            val runtimeShader = secondary as GradientRuntimeShader?
            if (runtimeShader != null && allowRuntime) return runtimeShader
        }
        // For kind 1, primary always holds the bitmap shader, so the fallback is always there.
        val bitmapShader = primary as GradientBitmapShader
        return bitmapShader
    }

    /**
     * For kind 6 with three requests in the weak set and a paused state, this gives the default
     * text followed by {numRequests=3, isPaused=true}. Every other kind gives only the default
     * text.
     */
    @Suppress("UNCHECKED_CAST")
    override fun toString() = when (kind) {
        // Counts only the weakly held requests in primary; the strong set in secondary is not
        // included.
        6 -> super.toString() + "{numRequests=" + (primary as Set<Any?>).size +
                ", isPaused=" + enabled + '}'

        else -> super.toString()
    }

    /**
     * A null request counts as removed, and clear runs only if the request was found in at least
     * one set.
     */
    @Suppress("UNCHECKED_CAST")
    fun removeRequest(request: TrackedRequest?): Boolean {
        if (request == null) return true
        // This removal runs first, so the request leaves both sets even when it was present in
        // only one.
        val remove = (primary as MutableSet<Any?>).remove(request)
        // For example, a request that is only in the weak set is removed there and not found here,
        // yet it is still cleared and the call returns true. A request in neither set returns
        // false without clear.
        if (!(secondary as HashSet<Any?>).remove(request) && !remove) return false
        // clear runs once even when the request was in both sets.
        request.clear()
        return true
    }

    /**
     * Kind 7 keeps the load type in primary and the f_2 value in secondary.
     */
    constructor(type: io.bidmachine.iab.vast.activity.f_2, enabled: Boolean, loadType: LoadType) : this(
        7,
        enabled,
        loadType,
        type
    )

    /**
     * Kind 5 stores the declarations in the order areEquivalent casts them: first in primary,
     * second in secondary.
     */
    constructor(first: CallableDeclaration, second: CallableDeclaration, enabled: Boolean) : this(5, enabled, first, second)

    /**
     * enabled and the runtime shader are gated on the same API 33 check, so getShader never sees
     * enabled with a shader that was never built.
     */
    constructor(bounds: RectF, colors: IntArray) : this(
        1, Build.VERSION.SDK_INT >= 33,
        buildBitmapShader(bounds, colors),
        if (Build.VERSION.SDK_INT >= 33) GradientRuntimeShader(bounds, colors) else null
    )

    /**
     * Only kind 6 gets sets: the weak one lets requests be collected once no one else holds them,
     * while the HashSet keeps strong references.
     */
    constructor(kind: Int) : this(
        kind = kind,
        enabled = false,
        primary = if (kind == 6) Collections.newSetFromMap(WeakHashMap<Any?, Boolean>()) else null,
        secondary = if (kind == 6) HashSet<Any?>() else null
    )

    /**
     * Kind 0 starts with an empty strong set in secondary and a null primary.
     */
    constructor(context: Context) : this(
        0, false, null,
        secondary = HashSet<Any?>()
    ) {
        // primary is set after delegation because the listener needs this instance.
        val task = ContextTask(context, 4)
        // The task of kind 4 over the context is wrapped before the handler gets it.
        val wrapper = TaskWrapper(task)
        // The listener keeps a reference to this instance.
        val listener = LogCacheParamsAction(this)
        // API 24 and newer use a separate implementation
        primary = if (Build.VERSION.SDK_INT >= 24) {
            // Both handler types get the same wrapper and listener; only the older one also gets
            // the context.
            PostApi24Handler(wrapper, listener)
        } else ConfirmedEmailViewModel(context, wrapper, listener)
    }


    companion object {
        /**
         * Volatile makes a finished instance visible to threads that read it without taking the
         * lock.
         */
        @Volatile
        var instance: TaskHolder? = null

        // Double-checked locking over a volatile field; the application context keeps the
        // singleton from holding an activity.
        @JvmStatic
        fun getInstance(context: Context): TaskHolder =
            instance ?: synchronized(TaskHolder::class.java) {
                // The second check inside the lock keeps two callers who race on the first call
                // from building two instances.
                instance ?: TaskHolder(context.applicationContext).also { instance = it }
            }

        private fun buildBitmapShader(bounds: RectF, colors: IntArray): GradientBitmapShader {
            // Bilinear fill with colors[0] to colors[1] along the top and colors[2] to colors[3]
            // along the bottom, so colors needs at least four entries; at width 3, x = 1 gives
            // scaleX 0.5.
            val bitmap = try {
                // The float bounds are truncated, so a width of 2.7 gives a bitmap 2 pixels wide.
                Bitmap.createBitmap(
                    bounds.width().toInt(),
                    bounds.height().toInt(),
                    Bitmap.Config.ARGB_8888
                ).apply {
                    // hasAlpha of the new bitmap is passed to every blend as its first argument.
                    val asTransparent = this.hasAlpha()
                    // One int per pixel, stored row after row.
                    val pixels =
                        IntArray(bounds.width().toInt() * bounds.height().toInt())
                    // With a height of 1, scaleY stays 0, so only the top pair of colors is used.
                    repeat(bounds.height().toInt()) { y ->
                        val scaleY =
                            if (bounds.height().toInt() == 1) 0f else y.toFloat() / (bounds.height()
                                .toInt() - 1).toFloat()
                        repeat(bounds.width().toInt()) { x ->
                            val scaleX =
                                if (bounds.width().toInt() == 1) 0f else x.toFloat() / (bounds.width()
                                    .toInt() - 1).toFloat()
                            // The index is row-major: at width 4, x = 1 and y = 2 land at 9. Fewer
                            // than four colors throw here, and the catch turns that into the 1x1
                            // fallback.
                            pixels[x + y * bounds.width().toInt()] =
                                ColorBlender.blend(
                                    asTransparent,
                                    ColorBlender.blend(
                                        asTransparent,
                                        colors[0],
                                        scaleX,
                                        colors[1]
                                    ),
                                    scaleY,
                                    ColorBlender.blend(
                                        asTransparent,
                                        colors[2],
                                        scaleX,
                                        colors[3]
                                    )
                                )
                        }
                    }
                    // A stride equal to the width writes the whole array in one call, row by row.
                    setPixels(
                        pixels,
                        0,
                        bounds.width().toInt(),
                        0,
                        0,
                        bounds.width().toInt(),
                        bounds.height().toInt()
                    )
                }
            } catch (t: Throwable) {
                // Any failure here, such as a zero width or height, falls back to a 1x1 bitmap so
                // a shader is always returned.
                null
            }
            // CLAMP on both axes repeats the edge pixels outside the bitmap; the fallback bitmap
            // is blank.
            return GradientBitmapShader(
                bitmap ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP
            )
        }
    }
}
