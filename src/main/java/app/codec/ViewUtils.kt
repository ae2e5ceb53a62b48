/*
 * Shared helpers for views, activity windows, shared preferences, JSON, URIs and reflection, most
 * of them wrapped in runCatching so a failure turns into null, false, a default or a failure code.
 * The URL path runs openUrl, then setPlayStoreComponent (once or twice), then startActivityLogged.
 * The ValueConverter fields back castToInt and castToLong. Layout-sensitive steps are either
 * posted to MainThread or suspended in awaitLayout until the view has been laid out.
 */
@file:JvmName("ViewUtils")

package app.codec

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.core.content.edit
import androidx.core.net.toUri

import com.safedk.android.utils.Logger

import io.bidmachine.rendering.internal.AdActivity

import converters.ValueConverter

import java.net.URLDecoder
import java.util.Locale

import kotlin.coroutines.resume
import kotlin.math.roundToInt

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

/**
 * Only stages the change on the editor; the caller still has to apply or commit it.
 */
fun putStringOrRemove(edit: Editor, key: String, value: String?) {
    if (value == null) edit.remove(key)
    else edit.putString(key, value)
}

fun recycleBitmap(bitmap: Bitmap) {
    runCatching(bitmap::recycle); }

fun removePreference(prefs: SharedPreferences, key: String) =
    prefs.edit().remove(key).apply()

fun detachFromParent(view: View) =
    (view.parent as? ViewGroup)?.removeView(view)

fun removeOnPreDrawListener(view: View, listener: ViewTreeObserver.OnPreDrawListener) {
    val observer = view.viewTreeObserver
    // Removing a listener from an observer that is no longer alive throws IllegalStateException,
    // so a dead observer is skipped.
    if (observer != null && observer.isAlive) {
        observer.removeOnPreDrawListener(listener)
    }
}

/**
 * Adding 0.5 before truncating rounds non-negative values half up. For example, 31px at density
 * 2.0 gives 15.5 + 0.5 = 16.
 */
fun toDpRect(outRect: Rect, inRectPx: Rect, density: Float) {
    val left = (inRectPx.left / density + 0.5f).toInt()
    val top = (inRectPx.top / density + 0.5f).toInt()
    val right = (inRectPx.right / density + 0.5f).toInt()
    val bottom = (inRectPx.bottom / density + 0.5f).toInt()
    outRect.set(left, top, right, bottom)
}

fun disableActivityTransition(activity: Activity) {
    // On API 34 and later, both the open and close transitions are overridden. Success returns
    // early; if either call throws, the older overridePendingTransition call below is used
    // instead.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        runCatching {
            activity.overrideActivityTransition(0, 0, 0)
            activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0)
        }
            .onSuccess { return }
    }
    runCatching { activity.overridePendingTransition(0, 0) }
}

fun postDetachView(view: View?) {
    if (view == null) return
    MainThread.post { detachFromParent(view) }
}

/**
 * Turns a 0..1 alpha into 0..255 rounded half up. For example, 0.5 gives 127.5 + 0.5 = 128.
 */
fun Float.toAlphaByte(): Int =
    (255f * this + 0.5f).toInt()

/**
 * SKIP_TYPE only passes values that are already Int, so a Long such as 5L gives null.
 */
fun castToInt(value: Any?): Int? =
    value?.let { SKIP_TYPE.convert(it) } as Int?

fun Map<*, *>.toJsonObject(): JSONObject {
    val json = JSONObject()
    entries.forEach { (key, value) ->
        val k = key?.toString()
        // Entries with a null or empty key, a null value, or a value that JsonUtils.toJson maps to
        // null are left out. Non-string keys are stored under their toString().
        if (!k.isNullOrEmpty() && value != null) {
            JsonUtils.toJson(value)?.let { jv -> json.put(k, jv) }
        }
    }
    return json
}

fun castToLong(value: Any?): Long? =
    value?.let { LONG_TYPE.convert(it) } as Long?

fun JSONObject.toLinkedHashMap(): LinkedHashMap<String, Any> {
    val out = LinkedHashMap<String, Any>()
    // Follows the key order of the JSONObject and drops any value that JsonUtils.fromJson maps to
    // null.
    keys().asSequence().forEach { key ->
        JsonUtils.fromJson(opt(key))?.let { out[key] = it }
    }
    return out
}

/**
 * The receiver must not be null. A positive step snaps the ratio to multiples of 1/step. For
 * example, 3 of 10 with step 4 gives 0.3 * 4 = 1.2, which rounds to 1, and 1 / 4 = 0.25. The
 * result is then clamped to 0..1.
 */
fun Int?.toSteppedFraction(total: Float, step: Float): Float {
    val raw = this!! / total
    val stepped = if (step > 0f) (raw * step).roundToInt() / step else raw
    return stepped.coerceIn(0f, 1f)
}

fun ViewGroup.addViewSafely(view: View, params: ViewGroup.LayoutParams?): Boolean =
    runCatching {
        // addView throws if the view still has a parent, so the view is detached first. Index -1
        // appends it last, and any exception yields false.
        detachFromParent(view)
        if (params != null) addView(view, -1, params) else addView(view, -1)
        true
    }.getOrDefault(false)

/**
 * A step of 0 skips snapping. For example, alpha 128 gives 128 / 255 ≈ 0.502.
 */
fun Int.toAlphaFraction(): Float =
    Color.alpha(this).toSteppedFraction(255f, 0f)

fun Uri.Builder.appendQueryParamsIgnoring(uri: Uri, ignoreQueryParameters: Collection<String>) {
    uri.queryParameterNames.forEach { name ->
        if (name in ignoreQueryParameters) return@forEach
        // Every value of a repeated parameter is copied in order, unless the parameter name is in
        // the ignore set.
        uri.getQueryParameters(name).forEach { value ->
            appendQueryParameter(name, value)
        }
    }
}

fun AdActivity.hideSystemUi() {
    window?.let { window ->
        when {
            // On API 30 and later, only the status bars are hidden, and a swipe brings them back
            // for a short time. Older versions use the fullscreen window flag together with the
            // system UI flag.
            android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R -> {
                window.decorView.windowInsetsController?.also { controller ->
                    controller.systemBarsBehavior =
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    controller.hide(WindowInsets.Type.statusBars())
                }
            }
            else -> {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
    }
    val imeService = runCatching {
        getSystemService(Context.INPUT_METHOD_SERVICE)
    }.getOrNull() as? InputMethodManager
    if (imeService != null) {
        currentFocus.also { currentFocus ->
            imeService.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
        }
    }
}

fun getIntOrDefault(prefs: SharedPreferences, key: String, default: Int): Int =
    runCatching {
        // runCatching also covers a ClassCastException when the key holds a value of another type;
        // in that case the default is returned.
        if (prefs.contains(key)) prefs.getInt(key, default)
        else default
    }.getOrDefault(default)

fun getLongOrDefault(default: Long, prefs: SharedPreferences, key: String): Long =
    runCatching {
        if (prefs.contains(key)) prefs.getLong(key, default)
        else default
    }.getOrDefault(default)

fun getStringOrNull(prefs: SharedPreferences, key: String) =
    runCatching { if (prefs.contains(key)) prefs.getString(key, null) else null }.getOrNull()

suspend fun View.awaitLayout(): View =
    suspendCancellableCoroutine { continuation ->
        val view = this@awaitLayout
        // Resumes at once when the view is already laid out with no layout pending. Otherwise a
        // one-shot listener waits for the next layout pass.
        if (view.isLaidOut && !view.isLayoutRequested) {
            continuation.resume(view)
            return@suspendCancellableCoroutine
        }
        val listener =
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself before resuming so it runs only once. The
                    // cancellation handler removes it if the coroutine is cancelled first.
                    v.removeOnLayoutChangeListener(this)
                    continuation.resume(v)
                }
            }
        continuation.invokeOnCancellation { view.removeOnLayoutChangeListener(listener) }
        view.addOnLayoutChangeListener(listener)
        // A layout is only requested when none has happened and none is pending, because a pending
        // request will call the listener anyway.
        if (!view.isLaidOut && !view.isLayoutRequested)
            view.requestLayout()
    }

fun decodeBase64(
    flags: Int,
    value: String
): ByteArray? = runCatching {
    // Any failure, such as invalid Base64 input, yields null instead of an exception.
    val data = value.toByteArray(Charsets.UTF_8)
    Base64.decode(data, flags)
}.getOrNull()

fun Context.dpToPx(dp: Float): Int {
    if (dp == 0f) return 0
    // toInt truncates the result. For example, 1.5dp at density 2.75 gives 4.125, which becomes 4.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics
    ).toInt()
}

fun Array<HeaderEntry?>.findByKey(key: String?): HeaderEntry? {
    if (key.isNullOrEmpty()) return null
    // Both sides are lowercased with the default locale, so the match ignores case. Null entries
    // and entries with a null key never match.
    val wanted = key.lowercase(Locale.getDefault())
    return firstOrNull { entry ->
        entry?.key?.lowercase(Locale.getDefault()).equals(wanted, ignoreCase = false)
    }
}

fun findActivity(
    context: ContextWrapper,
    depth: Int = 0
): Activity? {
    // Unwraps at most 10 levels. Only the wrapped base context is tested at each level, never the
    // wrapper passed in.
    if (depth >= 10) return null
    val baseContext = context.baseContext
    return when {
        baseContext is Activity -> baseContext
        baseContext is ContextWrapper -> findActivity(baseContext, depth + 1)
        else -> null
    }
}

fun invokeInheritedMethod(
    clazz: Class<*>,
    name: String,
    parameterTypes: Array<Class<*>>,
    args: Array<Any?>,
    owner: PackageManager
): Any? {
    return runCatching {
        // Any failure, including a missing method or an exception thrown by the call itself, moves
        // the search to the superclass. The result is null once the class chain runs out.
        clazz.getDeclaredMethod(name, *parameterTypes).apply { isAccessible = true }.invoke(owner, *args)
    }.getOrElse {
        clazz.superclass?.let { invokeInheritedMethod(it, name, parameterTypes, args, owner) }
    }
}

// Targets the Play Store when it can handle the intent, otherwise the first matching activity.
fun setPlayStoreComponent(context: Context, intent: Intent): Boolean {
    // Returns false without changing the intent when no activity resolves it.
    val activities = context.packageManager.queryIntentActivities(intent, 0)
    if (activities.isEmpty()) return false
    val resolvedComponent = activities.firstOrNull {
        it.activityInfo.packageName == "com.android.vending"
    } ?: activities[0]
    val resolved = ComponentName(
        resolvedComponent.activityInfo.packageName,
        resolvedComponent.activityInfo.name
    )
    intent.component = resolved
    return true
}

fun View.findContentView(): View? {
    // Walks up through parent views and stops at the content container. If there is none, it
    // returns the topmost View ancestor, or null when the view has no View parent.
    if (id == android.R.id.content) return this
    var parent = this.parent
    var view: View? = null
    while (parent is View) {
        view = parent
        if (parent.id == android.R.id.content) break
        parent = parent.parent
    }
    return view
}

fun Activity.finishWithoutAnimation() {
    // The transition override is applied after finish() so that the closing animation is
    // suppressed.
    finish()
    disableActivityTransition(this)
}

fun Context.getDisplayMetrics(): DisplayMetrics = resources.displayMetrics

fun View.getWindowRect(): Rect {
    val pos = IntArray(2)
    getLocationInWindow(pos)
    // The coordinates are relative to the window, and the rect spans the view's current width and
    // height.
    return Rect(pos[0], pos[1], pos[0] + width, pos[1] + height)
}

val Context.density: Float
    get() = getDisplayMetrics().density

val Context.telephonyManager: TelephonyManager?
    get() = runCatching {
        // Gives null when the service is missing, is not a TelephonyManager, or the lookup throws.
        getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }.getOrNull()

fun postAttachView(view: View?) {
    if (view == null) return
    MainThread.post {
        detachFromParent(view)
    }
}

fun String.isHttpUrl(): Boolean =
    startsWith("http://") || startsWith("https://")

fun Context.openUrl(url: String?): ResultCode {
    // A null or empty URL fails before any intent is built.
    url ?: return ResultCode.FAILURE
    return if (url.isEmpty()) ResultCode.FAILURE
    else {
        runCatching {
            val uri = url.toUri()
            val intent = Intent(
                Intent.ACTION_VIEW,
                uri
            ).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            // Retries with the URL-decoded form when nothing handles the raw URL.
            if (!setPlayStoreComponent(this, intent)) {
                URLDecoder.decode(url, Charsets.UTF_8.name())
                    .toUri()
                    .let { parsedUri ->
                        intent.data = parsedUri
                    }
                // The result of this second lookup is not checked. startActivityLogged still runs,
                // and any exception from it turns into FAILURE.
                setPlayStoreComponent(this, intent)
            }
            startActivityLogged(this, intent)
            ResultCode.SUCCESS
        }.getOrDefault(ResultCode.FAILURE)
    }
}

fun String.toNormalizedUri(): Uri {
    val uri = Uri.parse(this)
    val scheme = uri.scheme
    // Only strings with no scheme that are not absolute paths are handed to JsonUtils.parseUri.
    // Its result is kept only if it has a scheme or starts with "/"; otherwise the original parse
    // is returned.
    if (scheme.isNullOrEmpty() && !startsWith("/")) {
        val newUri = JsonUtils.parseUri(this)
        if (newUri != null) {
            val newScheme = newUri.scheme
            if (newScheme.isNullOrEmpty() && !newUri.toString().startsWith("/")) return uri
            return newUri
        }
    }
    return uri
}

fun AdActivity.setupWindow() {
    // requestWindowFeature must run before the activity's content is set, otherwise the platform
    // throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
}

fun SharedPreferences.putIntAndApply(key: String, value: Int) =
    edit { putInt(key, value) }

fun SharedPreferences.putLongAndApply(key: String, value: Long) =
    edit { putLong(key, value) }

@JvmField
val NONE_TYPE = ValueConverter { null }
@JvmField
val SKIP_TYPE = ValueConverter { it as? Int }
@JvmField
val STRING_TYPE = ValueConverter { it as? String }
@JvmField
val BOOLEAN_TYPE = ValueConverter { it as? Boolean }
@JvmField
val LONG_TYPE = ValueConverter { it as? Long }

fun SharedPreferences.putStringOrRemoveAndApply(key: String, value: String?) {
    // A null value removes the key, and a non-null value is written. Both paths apply the change.
    if (value == null) removePreference(this, key)
    else edit { putString(key, value) }
}

fun Editor.putLongOrRemove(key: String, value: Long?) {
    if (value == null) remove(key)
    else putLong(key, value)
}

fun startActivityLogged(context: Context, intent: Intent?) {
    // The log line is written even when the intent is null and no activity is started.
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
    if (intent == null) return
    context.startActivity(intent)
}
