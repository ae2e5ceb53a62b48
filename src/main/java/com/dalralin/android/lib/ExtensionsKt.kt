/*
 * Kotlin extension helpers for Android code. They cover number and time formatting, toasts and
 * dialogs, system bar colours, notification channel checks, Bundle enum storage, the clipboard,
 * and bitmaps loaded from a Uri. The Fragment toast overloads forward to the Context ones through
 * requireContext, so they need an attached fragment. The image helpers decode through toBitmap and
 * hand the result to MediaHelper.
 */
@file:JvmName("ExtensionsKt")

package com.dalralin.android.lib

import android.app.Activity
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.round
import kotlin.math.roundToInt

/**
 * Values of 1000 and above print as whole numbers, for example 1500.6 gives "1501". Smaller values
 * are rounded to two decimals, for example 3.14159 becomes 314.159, then 314, then "3.14".
 */
fun Float.toWLN(): String = if (this >= 1000) {
    this.roundToInt().toString()
} else {
    val roundend: Float = (this * 100).roundToInt() / 100f
    // A whole result drops its decimal part, so 2.0 prints "2" rather than "2.0".
    if (roundend.toInt() - roundend == 0f) roundend.toInt().toString() else roundend.toString()
}

fun EditText.setTextNoWatcher(text: String) {
    // The text changes while the field has no focus. Focus is requested again only if the field
    // had it before.
    val hasFocus = hasFocus()
    if (hasFocus) clearFocus()
    setText(text)
    if (hasFocus) requestFocus()
}

/**
 * The shown toast is returned so the caller can cancel it.
 */
fun Context.toast(message: String, center: Boolean = false): Toast {
    val ts = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    if (center) ts.setGravity(Gravity.CENTER, 0, 0)
    ts.show()
    return ts
}

fun Context.toast(resId: Int, center: Boolean = false): Toast =
    getString(resId).let {
        toast(it, center)
    }

fun Context.toastLong(message: String, center: Boolean = false): Toast {
    val ts = Toast.makeText(this, message, Toast.LENGTH_LONG)
    if (center) ts.setGravity(Gravity.CENTER, 0, 0)
    ts.show()
    return ts
}

fun Context.toastLong(resId: Int, center: Boolean = false): Toast =
    getString(resId).let {
        toastLong(it, center)
    }

fun Fragment.toast(message: String, center: Boolean = false): Toast {
    return requireContext().toast(message, center)
}

fun Fragment.toast(resId: Int, center: Boolean = false): Toast {
    return requireContext().toast(resId, center)
}

fun Fragment.toastLong(message: String, center: Boolean = false): Toast {
    return requireContext().toastLong(message, center)
}

fun Fragment.toastLong(resId: Int, center: Boolean = false): Toast {
    return requireContext().toastLong(resId, center)
}

fun Fragment.setStatusAndNaviColor(
    @ColorRes
    colorId: Int,
    isLightColor: Boolean,
) {
    requireActivity().window.apply {
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val color = ContextCompat.getColor(requireContext(), colorId)
        statusBarColor = color
        navigationBarColor = color

        // On API 23 and up, the light flags either join the current visibility bits or are cleared
        // from them. The navigation-bar flag is added only on API 26 and up.
        if (Build.VERSION.SDK_INT >= 23) {
            @Suppress("DEPRECATION")
            decorView.systemUiVisibility = if (isLightColor) {
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.let {
                    if (Build.VERSION.SDK_INT >= 26) it or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else it
                }
            } else {
                // Because `and` is infix, .inv() applies to the combined mask, so only those flags
                // are cleared.
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.let {
                    if (Build.VERSION.SDK_INT >= 26) it or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else it
                }.inv()
            }
        }
    }
}

fun Double.round(decimals: Int): Double {
    // The multiplier is 10^decimals, and a zero or negative count leaves it at 1. For example,
    // 1.23456.round(2) gives 123.456, then 123.0, then 1.23.
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    return round(this * multiplier) / multiplier
}

fun Activity.showSimpleDialog(title: String? = null, msg: String) {
    MaterialAlertDialogBuilder(this)
        .setTitle(title)
        .setMessage(msg)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

@RequiresApi(26)
inline fun NotificationManager.isChannelDisabled(channelId: String): Boolean =
    try {
        // A channel counts as disabled when all notifications are off, when the channel does not
        // exist (null compares unequal to true), or when its importance is NONE.
        !(areNotificationsEnabled() &&
                getNotificationChannel(channelId)
                    ?.let { it.importance != NotificationManager.IMPORTANCE_NONE } == true)
    } catch (ex: Throwable) {
        // Any failure during the lookup is reported as disabled.
        true
    }

fun Long.currentDurationFrom(): Long {
    // Returns the milliseconds that have passed since the receiver timestamp.
    return System.currentTimeMillis() - this
}

fun Long.getFormattedTimeByMillis(): String {
    val simpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    // GMT makes the millis read as a duration, so 3_725_000 gives "01:02:05". Durations past 24
    // hours wrap, so 90_000_000 gives "01:00:00".
    simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
    return simpleDateFormat.format(Date(this))
}


inline fun<reified T : Enum<T>> Bundle.getEnum(
    key: String,
    default: T,
): T {
    // A missing key reads as -1, as does a null written by putEnum; both yield default.
    val ord = getInt(key, -1)
    // The value is looked up by ordinal, so reordering the enum's constants changes what stored
    // values mean. An ordinal at or above the constant count throws.
    return if (ord >= 0) enumValues<T>()[ord]
    else default
}

fun <T : Enum<T>> Bundle.putEnum(
    key: String,
    value: T?,
) {
    // Null is stored as -1, which getEnum maps back to its default.
    putInt(key, value?.ordinal ?: -1)
}

fun String.copyToClipboard(context: Context, label: String) {
    val clip = ClipData.newPlainText(label, this)
    // The clip is plain text, and the label is attached as its description.
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(clip)
}

fun Uri.toBitmap(
    contentResolver: ContentResolver,
): Bitmap? {
    return try {
        // API 28 and up decodes with ImageDecoder; older versions use the MediaStore loader. Any
        // error returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, this))
        } else {
            MediaStore.Images.Media.getBitmap(contentResolver, this)
        }
    } catch (_: Throwable) {
        null
    }
}

/**
 * The Uri is opened read-only, and use closes the descriptor once getRotatedImg returns. The
 * bitmap passed in may be null, and errors from opening the descriptor are not caught here.
 */
fun Uri.toRotatedBitmap(
    contentResolver: ContentResolver,
): Bitmap? = contentResolver
    .openFileDescriptor(
        this,
        "r",
    ).use {
        MediaHelper.getRotatedImg(
            toBitmap(contentResolver),
            it?.fileDescriptor,
        )
    }

fun Bitmap.encodeToString(): String =
    MediaHelper.convertBitmapToString(this)
