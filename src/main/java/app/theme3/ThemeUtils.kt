/*
 * Groups unrelated helpers in one object: refresh-layout sizing and view height animations, theme
 * color lookup, ASCII-only case handling, unsigned 64-bit conversions, turning colon-separated
 * error text into a Status, flattening a throwable into key/value arguments, GL error draining and
 * buffer setup, plus small key-building, locale and keyboard helpers. Each function works only on
 * its arguments; the mutable mainThread field is the only state kept here. parseErrorStatus splits
 * the text and hands both halves to mapErrorCodeToStatus. Several functions near the end only
 * forward to another helper under a second name.
 */
package app.theme3

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.opengl.GLES20
import android.opengl.GLU
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Pair
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import animation.ResizeAnimation
import com.digitalturbine.ignite.authenticator.events.AuthenticatorEvent
import com.google.android.gms.common.api.Status
import gl.GlException
import java.io.BufferedReader
import java.io.IOException
import java.io.PrintWriter
import java.io.Reader
import java.io.StringWriter
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.Locale
import org.json.JSONException

object ThemeUtils {

const val NO_STYLE: Int = 0

const val DEFAULT_FLAGS: Int = 0

const val NO_OPTIONS: Int = 0

@JvmStatic fun applyRefreshStyle(context: Context, layout: SwipeRefreshLayout) {
    val display_metrics: DisplayMetrics = context.resources.displayMetrics

    // 64 dp is converted to pixels by hand, truncating toward zero; at density 2.0 this gives 128
    // px, so the trigger distance becomes 256 px, which is 128 dp.
    val size_dp: Int = (display_metrics.density * 64.0f).toInt()
    layout.setDistanceToTriggerSync((size_dp * 2.0f).toInt())
}

@JvmStatic fun isMediaUri(uri: Uri?): Boolean {
    // A null uri is rejected first, so the scheme and authority checks never run on null.
    return uri != null && "content" == uri.scheme && "media" == uri.authority
}

@JvmStatic fun Context.resolveColor(attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    val resourceId = value.resourceId
    // without a resource id the attribute holds the color itself
    return if (resourceId == 0) value.data else getColor(resourceId)
}

/**
 * Returns the receiver itself when it has no 'A'..'Z' character. Otherwise it copies the chars
 * once at the first uppercase letter and converts from that index onward. Flipping bit 0x20 maps
 * an ASCII uppercase letter to lowercase, so "HeLLo" becomes "hello", while non-ASCII letters such
 * as 'É' stay as they are.
 */
fun String.toLowerAscii(): String {
    var result: String = this
    var i = 0
    while (i < length) {
        val c: Char = this[i]
        if (c in 'A'..'Z') {
            val char_array = toCharArray()
            while (i < char_array.size) {
                val ch = char_array[i]
                if (ch in 'A'..'Z') {
                    char_array[i] = (ch.code xor 0x20).toChar()
                }
                i++
            }
            result = String(chars = char_array)
            break
        }
        i++
    }

    return result
}

/**
 * Mirror of toLowerAscii: the receiver is returned unchanged unless some 'a'..'z' char exists, and
 * only ASCII letters have bit 0x20 cleared.
 */
fun String.toUpperAscii(): String {
    var result: String = this
    var i = 0
    while (i < length) {
        val c: Char = this[i]
        if (c in 'a'..'z') {
            val char_array = toCharArray()
            while (i < char_array.size) {
                val ch = char_array[i]
                if (ch in 'a'..'z') {
                    char_array[i] = (ch.code xor 0x20).toChar()
                }
                i++
            }
            result = String(chars = char_array)
            break
        }
        i++
    }

    return result
}

// Converts the bits of an unsigned 64-bit value to a double.
fun unsignedLongToDouble(value: Long): Double {
    // Shifting right by 11 leaves at most 53 bits, which a double holds exactly, so only the final
    // addition rounds; for -1 (2^64-1) this is (2^53-1)*2048 + 2047, which rounds to 2^64.
    return (value ushr 11).toDouble() * 2048 + (value and 0x7ffL)
}

/**
 * A negative value is read as an unsigned number of 2^63 or more. It is halved without sign,
 * divided, and doubled to get a quotient at most one too small. The remainder is computed with
 * wrapping arithmetic and then corrected. For base 10 and -1: quotient 1844674407370955160,
 * remainder 15, which becomes 5 with quotient ...161, giving "18446744073709551615". The remainder
 * is below base, so it always adds exactly one digit.
 */
fun unsignedLongToString(base: Int, value: Long): String {
    if (value >= 0L) {
        return value.toString(base)
    }

    val divisor = base.toLong()
    var quotient = ((value ushr 1) / divisor) shl 1
    var remainder = value - quotient * divisor
    if (remainder >= divisor) {
        remainder -= divisor
        quotient += 1L
    }
    return quotient.toString(base) + remainder.toString(base)
}

fun String.containsLetter(): Boolean {
    var result = false
    for (i in 0 until length) {
        val c: Char = get(i)
        // Any char at code 128 or above counts as a letter without being checked, so "1+€" returns
        // true.
        if (c.code >= 128 || Character.isLetter(c) == true) {
            result = true
            break
        }
    }

    return result
}

fun String.equalsIgnoreCaseAscii(other: String): Boolean {
    if (this !== other) {
        if (length != other.length) {
            return false
        }

        var i = 0
        while (i < this.length) {
            val c1: Char = this[i]
            val c2: Char = other[i]
            // c1 != c2 -> continue checking letters
            if (c1 != c2) {
                // c1 | 32 - 97 >= 26 -> is not a letter
                val n1: Int = c1.code.or(32).minus(97).toChar().toInt()
                if (n1 >= 26) {
                    return false
                }

                // c2 | 32 - 97 != n1 -> not same as the other
                val n2: Int = c2.code.or(32).minus(97).toChar().toInt()
                // n1 is a letter index in 0..25, so only a c2 that is the same ASCII letter in
                // either case can match; 'A' and 'a' both give 0.
                if (n1 != n2) {
                    return false
                }

            }

            i++
        }

    }

    return true
}

/**
 * Null or empty text gives Status(17499) with no message. Otherwise the text is split at the first
 * colon only and both halves are trimmed, so "WEAK_PASSWORD : too short" gives code
 * "WEAK_PASSWORD" and details "too short", while text without a colon passes null details.
 */
fun parseErrorStatus(error_text: String?): Status {
    if (TextUtils.isEmpty(error_text)) {
        return Status(17499)
    }

    val split: Array<String> = error_text!!.split(":", limit = 2).toTypedArray()
    split[0] = split[0].trim()
    if (split.size > 1) {
        split[1] = split[1].trim()
    }

    val list: List<String> = split.toList()
    return if (list.size > 1) {
        mapErrorCodeToStatus(list[0], list[1])
    } else mapErrorCodeToStatus(list[0], null)
}

/**
 * Codes are matched exactly and case-sensitively, and several codes share one value. For an
 * unknown code the 17499 fallback keeps the code in the message, as "CODE:details" or just "CODE",
 * while a known code keeps only the details, which may be null.
 */
fun mapErrorCodeToStatus(code: String, details: String?): Status {
    val status_code = when (code) {
        "USER_CANCELLED" -> 18001
        "INVALID_RECIPIENT_EMAIL" -> 17033
        "WEB_CONTEXT_ALREADY_PRESENTED" -> 17057
        "INTERNAL_SUCCESS_SIGN_OUT" -> 17091
        "INVALID_IDP_RESPONSE", "INVALID_LOGIN_CREDENTIALS", "INVALID_PENDING_TOKEN" -> 17004
        "DYNAMIC_LINK_NOT_ACTIVATED" -> 17068
        "QUOTA_EXCEEDED" -> 17052
        "WEB_NETWORK_REQUEST_FAILED" -> 17061
        "INVALID_RECAPTCHA_VERSION" -> 17206
        "RECAPTCHA_NOT_ENABLED" -> 17200
        "EXPIRED_OOB_CODE" -> 17029
        "UNAUTHORIZED_DOMAIN" -> 17038
        "INVALID_OOB_CODE" -> 17030
        "MISSING_EMAIL" -> 17034
        "INVALID_CODE" -> 17044
        "INVALID_HOSTING_LINK_DOMAIN" -> 17214
        "TOKEN_EXPIRED" -> 17021
        "INVALID_TENANT_ID" -> 17079
        "ALTERNATE_CLIENT_IDENTIFIER_REQUIRED" -> 18002
        "INVALID_SESSION_INFO" -> 17046
        "SECOND_FACTOR_EXISTS" -> 17087
        "INVALID_EMAIL", "INVALID_IDENTIFIER" -> 17008
        "ADMIN_ONLY_OPERATION" -> 17085
        "MISSING_OR_INVALID_NONCE" -> 17094
        "INVALID_CERT_HASH" -> 17064
        "NO_SUCH_PROVIDER" -> 17016
        "MFA_ENROLLMENT_NOT_FOUND" -> 17084
        "MISSING_PASSWORD" -> 17035
        "CREDENTIAL_TOO_OLD_LOGIN_AGAIN" -> 17014
        "TIMEOUT", "<<Network Error>>" -> 17020
        "INVALID_REQ_TYPE" -> 17207
        "INVALID_RECAPTCHA_ACTION" -> 17203
        "OPERATION_NOT_ALLOWED", "PASSWORD_LOGIN_DISABLED" -> 17006
        "WEB_INTERNAL_ERROR" -> 17062
        "SECOND_FACTOR_LIMIT_EXCEEDED" -> 17088
        "MISSING_MFA_ENROLLMENT_ID" -> 17082
        "USER_NOT_FOUND", "EMAIL_NOT_FOUND" -> 17011
        "CAPTCHA_CHECK_FAILED" -> 17056
        "WEAK_PASSWORD" -> 17026
        "UNSUPPORTED_FIRST_FACTOR" -> 17089
        "INVALID_SENDER" -> 17032
        "MISSING_PHONE_NUMBER" -> 17041
        "INVALID_DYNAMIC_LINK_DOMAIN" -> 17074
        "MISSING_MFA_PENDING_CREDENTIAL" -> 17081
        "UNSUPPORTED_PASSTHROUGH_OPERATION" -> 17095
        "EMAIL_EXISTS" -> 17007
        "INVALID_ID_TOKEN" -> 17017
        "WEB_STORAGE_UNSUPPORTED" -> 17065
        "MISSING_CLIENT_TYPE" -> 17204
        "MISSING_RECAPTCHA_VERSION" -> 17205
        "UNVERIFIED_EMAIL" -> 17086
        "REJECTED_CREDENTIAL" -> 17075
        "INVALID_MFA_PENDING_CREDENTIAL" -> 17083
        "INVALID_VERIFICATION_PROOF" -> 17049
        "INVALID_PROVIDER_ID" -> 17071
        "CREDENTIAL_MISMATCH" -> 17002
        "WEB_CONTEXT_CANCELED" -> 17058
        "REQUIRES_SECOND_FACTOR_AUTH" -> 17078
        "MISSING_CLIENT_IDENTIFIER" -> 17093
        "INVALID_MESSAGE_PAYLOAD" -> 17031
        "RESET_PASSWORD_EXCEED_LIMIT", "TOO_MANY_ATTEMPTS_TRY_LATER" -> 17010
        "INVALID_CUSTOM_TOKEN" -> 17000
        "INVALID_PASSWORD" -> 17009
        "INVALID_RECAPTCHA_TOKEN" -> 17202
        "SESSION_EXPIRED" -> 17051
        "MISSING_CODE" -> 17043
        "FEDERATED_USER_ID_ALREADY_LINKED" -> 17025
        "MISSING_RECAPTCHA_TOKEN" -> 17201
        "USER_DISABLED" -> 17005
        "INVALID_PHONE_NUMBER" -> 17042
        "INVALID_APP_CREDENTIAL" -> 17028
        "MISSING_CONTINUE_URI" -> 17040
        "MISSING_SESSION_INFO" -> 17045
        "EMAIL_CHANGE_NEEDS_VERIFICATION" -> 17090
        "UNSUPPORTED_TENANT_OPERATION" -> 17073
        else -> 17499
    }
    return if (status_code == 17499) {
        if (details != null) {
            Status(status_code, "$code:$details")
        } else Status(status_code, code)
    } else Status(status_code, details)
}

/**
 * The result alternates key, value, key, value. exception_name and description are always present,
 * and description may be null. stack_trace is added when the printed trace is non-empty, and
 * error_code only when an event is given. That gives 4, 6 or 8 slots.
 */
fun buildErrorParams(t: Throwable, error: AuthenticatorEvent?): Array<Any?> {
    val pairs = ArrayList<Pair<String, Any?>>(3)
    pairs.add(Pair("exception_name", t.javaClass.getSimpleName()))
    pairs.add(Pair("description", t.message))

    val out = StringWriter()
    val writer = PrintWriter(out)
    t.printStackTrace(writer)
    val stackTrace = out.buffer.toString()
    if (TextUtils.isEmpty(stackTrace) == false) {
        pairs.add(Pair("stack_trace", stackTrace))
    }

    if (error != null) {
        pairs.add(Pair("error_code", error.errorCode()))
    }

    val params = arrayOfNulls<Any>(pairs.size * 2)
    var paramIndex = 0
    var i = 0
    // paramIndex walks the even key slots and j the odd value slots, so pair i fills slots 2i and
    // 2i+1.
    var j = 1
    while (i < pairs.size) {
        params[paramIndex] = pairs[i].first
        params[j] = pairs[i].second
        paramIndex += 2
        i++
        j += 2
    }
    return params
}

@Throws(GlException::class)
fun checkGlError() {
    var hasError: Boolean = false
    val builder: StringBuilder = StringBuilder()

    // glGetError reports one pending error per call, so the loop drains them all and joins their
    // messages with newlines before throwing a single GlException.
    var errCode: Int = GLES20.glGetError()
    while (errCode != GLES20.GL_NO_ERROR) {
        if (hasError) {
            builder.append("\n")
        }
        hasError = true
        var msg: String? = GLU.gluErrorString(errCode)
        // Codes with no name from gluErrorString are shown in hex instead.
        if (msg == null) {
            msg = "error code: 0x" + Integer.toHexString(errCode)
        }
        builder.append("glError: ").append(msg)
        errCode = GLES20.glGetError()
    }

    if (hasError) {
        throw GlException(builder.toString())
    }
}

@Throws(GlException::class)
fun checkOrThrow(message: String, condition: Boolean) {
    if (!condition) {
        throw GlException(message)
    }
}

@JvmStatic fun View.collapseView() {
    val view_h = measuredHeight
    val resizeAnimation = ResizeAnimation(this, view_h, 1)
    // The duration in milliseconds equals the height in dp; a 300 px view at density 2.0 animates
    // for 150 ms.
    resizeAnimation.setDuration((view_h / context.resources.displayMetrics.density).toInt().toLong())
    startAnimation(resizeAnimation)
}

@JvmStatic fun formatAmount(value: Double): String {
    val intValue = value.toInt()
    // Fractions print with one decimal in the default locale, so the separator may be a comma: 3.0
    // gives "3" and 2.5 gives "2.5". Values beyond the Int range never match their truncated Int,
    // so they take the formatted branch.
    return if (value - intValue == 0.0) {
        intValue.toString()
    } else {
        String.format(Locale.getDefault(), "%.1f", value)
    }
}

fun FloatArray.toFloatBuffer(): FloatBuffer {
    // Each float takes 4 bytes in a direct buffer in native byte order. flip resets the position
    // to 0 so readers start at the first float, and the cast keeps the call on Buffer's own flip
    // method.
    return ByteBuffer.allocateDirect(this.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        .put(this).apply {
            (this as Buffer).flip()
        }
}

@JvmStatic fun dpToPx(dp: Int): Int {
    // This uses the system display metrics rather than a context's, and the pixel count is
    // truncated, not rounded.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()
}

fun String.equalsIgnoreCaseAsciiCheck(other: String): Boolean = equalsIgnoreCaseAscii(other)

@JvmStatic fun View.expandView() {
    // The parent must be a View or the cast throws. The view is measured at the parent's exact
    // width with unbounded height, so view_h is the full content height before the view is shrunk
    // to 1 px and shown.
    measure(
        View.MeasureSpec.makeMeasureSpec((parent as View).width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )

    val view_h = measuredHeight
    layoutParams.height = 1
    visibility = View.VISIBLE
    val resizeAnimation = ResizeAnimation(this, view_h, 0)
    resizeAnimation.setDuration((view_h / context.resources.displayMetrics.density).toInt().toLong())
    startAnimation(resizeAnimation)
}

/**
 * Pieces without '=' are skipped, "b=" maps b to "", and "x=1=2" keeps only "1". A repeated key
 * keeps its last value, and nothing is URL-decoded.
 */
fun String.parseQueryString(): HashMap<String, String> {
    val result = HashMap<String, String>()
    val ss = split("&")
    for (s: String in ss) {
        val kv = s.split("=")
        if (kv.size >= 2) {
            result[kv[0]] = kv[1]
        }
    }

    return result
}

/**
 * useLines closes the reader after the last line, including when action throws.
 */
fun BufferedReader.forEachLine(action: (String) -> Unit): Unit = useLines { lines ->
    lines.forEach(action)
}

/**
 * A BitmapDrawable hands back its own bitmap, which may be null. Any other drawable is drawn into
 * a new ARGB_8888 bitmap of its intrinsic size, which must be positive for createBitmap to
 * succeed, and its bounds are left set to that size.
 */
@JvmStatic fun Drawable.drawableToBitmap(): Bitmap? {
    if (this is BitmapDrawable) {
        return bitmap
    }

    val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return bitmap
}

fun appendIndex(n: Int, current: String): String {
    // For n = 3 and current "a.b" this gives "a.b.3".
    return "$current.$n"
}

fun joinWithDot(value1: String?, value2: String?): String {
    // String concatenation turns a null part into the text "null".
    val key = value1 + "." + value2

    return key
}

fun joinFourParts(value1: String?, value2: String?, value3: Int, value4: Double): String {
    // The Double uses Kotlin's toString, so 1.0 adds ".1.0": ("a", "b", 2, 1.0) gives "a.b.2.1.0".
    val key = value1 + "." + value2 + "." + value3 + "." + value4

    return key
}

fun buildAdRevenueKey(mediation: String, currency: String): String {
    try {
        val mediationIndex = when (mediation) {
            "ironsource" -> 2
            "hyperbid" -> 3
            "admob" -> 4
            "mopub" -> 0
            "topon" -> 5
            "applovin" -> 1
            else -> -1
        }
        // Known and unknown mediation names produce the same "ad_revenue.<mediation>.<currency>"
        // text.
        if (mediationIndex !in 0..5) {
            return "ad_revenue.$mediation.$currency"
        }
        return StringBuilder("ad_revenue.").append(mediation).append(".").append(currency).toString()
    } catch (e: JSONException) {
        e.printStackTrace()
        return "ad_revenue.$mediation.$currency"
    }
    // not reached, every branch above returns
    throw NullPointerException()
}

fun joinFourPartsLegacy(
    value1: String,
    value2: String,
    value3: Int,
    value4: Double,
): String {
    // Same output as joinFourParts, but it takes only non-null strings.
    val key = value1 + "." + value2 + "." + value3 + "." + value4

    return key
}

@JvmStatic fun Activity.getStringForLanguage(strId: Int, lang: String): String {
    // Only the language part of the default locale is compared. A mismatch reads the string
    // through a temporary context built from a copy of the current configuration with the
    // requested locale.
    return if (Locale.getDefault().language == lang) {
        this.getString(strId)
    } else {
        val conf = Configuration(this.resources.configuration)
        conf.setLocale(Locale(lang))

        this.createConfigurationContext(conf).resources.getString(strId)
    }
}

@JvmStatic fun hideKeyboard(activity: Activity?) {
    // Nothing happens without an activity, a focused view or an input method service.
    if (activity == null) return
    val input_method_manager =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    if (activity.currentFocus != null && input_method_manager != null) {
        input_method_manager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        input_method_manager.hideSoftInputFromInputMethod(activity.currentFocus!!.windowToken, 0)
    }
}

@JvmStatic fun hideKeyboardFrom(view: View?) {
    if (view == null) return

    val input_method_manager =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    if (input_method_manager == null) return

    // The view's window token is used, so the view needs no focus but must be attached to a
    // window.
    input_method_manager.hideSoftInputFromWindow(view.windowToken, 0)
}

var mainThread: Thread? = null

@Throws(IOException::class)
fun Reader.readText(): String {
    val writer = StringWriter()
    val buffer = CharArray(8192)
    var read: Int = read(buffer)
    while (read >= 0) {
        writer.write(buffer, 0, read)
        read = read(buffer)
    }

    return writer.toString()
}

/**
 * These last functions only forward to the helpers above under other names.
 */
@JvmStatic fun applyTheme(activity: Activity?) = hideKeyboard(activity)

@JvmStatic fun applyTheme(context: Context, layout: SwipeRefreshLayout) = applyRefreshStyle(context, layout)

@JvmStatic fun styleRefreshLayout(context: Context, layout: SwipeRefreshLayout) = applyRefreshStyle(context, layout)

@JvmStatic fun formatValue(value: Double) = formatAmount(value)
}
