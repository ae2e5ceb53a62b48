/*
 * Small stateless helpers: text assembly on a caller's StringBuilder, guarded observer callbacks,
 * bit masks and flags, a wire-type test, a linear map, view inflation, billing result
 * construction, and profile flows that run a start action. Helpers that take a builder append to
 * it in place. Their returned string therefore includes anything appended before the call.
 */
package app.text

import app.consumer.AddToBuilder
import core.CacheParamsContinuation as CompletionObserver
import app.events.ValueObserver
import app.lookup.KeyedLookup
import app.media.MediaChecks
import app.media.MediaLog
import app.player.EventDispatcher
import app.player.PlayerEvent
import app.profile.DelegateProfileStart
import app.profile.HandlerProfileStart
import app.subtitle.CueParser
import app.subtitle.CueSubtitle
import app.subtitle.ParseOptions
import app.di.SessionStore

import kotlinx.coroutines.flow.onStart

import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.billingclient.api.BillingResult
import com.google.common.collect.ImmutableList
import com.ironsource.adqualitysdk.sdk.StringFog
import com.ironsource.adqualitysdk.sdk.i.u3d9
import kotlinx.coroutines.flow.Flow

import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.internal.ClassReference

object CommonHelpers {

/**
 * Throws ClassCastException for any non-null value, so it returns normally only for null.
 */
fun requireNull(value: Any?) {
    if (value != null) {
        throw ClassCastException()
    }
}

fun logConcat(prefix: String?, suffix: String?, tag: String?) {
    MediaLog.warn(tag, StringBuilder(prefix).append(suffix).toString())
}

/**
 * The builder changes in place and nothing is returned: first text as given, then the result of
 * decrypting data with key.
 */
fun appendDecrypted(text: String?, data: String?, builder: StringBuilder, key: String?) {
    builder.append(text)
    builder.append(StringFog.decrypt(data, key))
}

fun appendLongBetween(builder: StringBuilder, prefix: String?, value: Long, suffix: String?) {
    builder.append(prefix)
    builder.append(value)
    builder.append(suffix)
}

fun addPair(list: ArrayList<Pair<String?, String?>>, first: String?, second: String?) {
    list.add(Pair(first, second))
}

/**
 * Returns null both for a null key and when find returns null, so callers can't tell those two
 * cases apart; find is never called with a null key.
 */
fun lookupOrNull(lookup: KeyedLookup, key: String?): Any? {
    var result: Any? = null
    if (key != null) {
        val found = lookup.find(key)
        if (found != null) {
            result = found
        }
    }
    return result
}

/**
 * If onValue throws, the throwable goes to onError, and a throw from onError is dropped, so this
 * method always returns normally.
 */
@JvmStatic fun runDefault(observer: ValueObserver, value: Any?) {
    try {
        observer.onValue(value)
    } catch (e: Throwable) {
        try {
            observer.onError(e)
        } catch (ignored: Throwable) {
            // A failing error handler is ignored
        }
    }
}

/**
 * A null data array throws NullPointerException at the !! before any parsing. Otherwise cues are
 * parsed from offset 0 over length bytes with default options, collected in the order the parser
 * hands them over, and wrapped as one subtitle.
 */
@JvmStatic fun toLegacySubtitle(parser: CueParser, data: ByteArray?, length: Int): CueSubtitle {
    val builder: ImmutableList.Builder<Any> = ImmutableList.builder()
    parser.parse(data!!, 0, length, ParseOptions.DEFAULT, AddToBuilder(builder, 2))
    return CueSubtitle(builder.build())
}

/**
 * Uses the same guard as runDefault, but around execute instead of onValue.
 */
@JvmStatic fun complete(observer: CompletionObserver) {
    try {
        observer.execute()
    } catch (e: Throwable) {
        try {
            observer.onError(e)
        } catch (ignored: Throwable) {
            // A failing error handler is ignored
        }
    }
}

/**
 * Bit 0x80 is always set whatever the inputs: 1, 2, 4, 8 gives 0x8F (143).
 */
@JvmStatic fun createFlags(first: Int, second: Int, third: Int, fourth: Int): Int {
    return first or second or third or 0x80 or fourth
}

/**
 * Keeps only bits 0x80 and 0x100: 0x1FF gives 0x180, and 0x7F gives 0.
 */
fun maskBits7And8(value: Int): Int {
    return value and 0x180
}

/**
 * The result is either 0 or exactly 64.
 */
fun maskBit6(value: Int): Int {
    return value and 0x40
}

/**
 * Each call builds a new flow, and its start action runs on every collection before the first
 * profile value arrives.
 */
fun observeProfileForDelegate(delegate: Any?) =
    (SessionStore.getInstance().profileFlow as Flow<Any?>).onStart(DelegateProfileStart(delegate, null))

@JvmStatic fun userProfileFlowFor(handler: Any?) =
    (SessionStore.getInstance().profileFlow as Flow<Any?>).onStart(HandlerProfileStart(handler, null))

/**
 * Tag 12 has wire type 4 and gives true; tag 11 has wire type 3 and gives true only when
 * allowStart is set.
 */
fun isGroupWireType(tag: Int, allowStart: Boolean): Boolean {
    // The low three bits hold the wire type
    val wireType = tag and 7
    return wireType == 4 || allowStart && wireType == 3
}

/**
 * Value 5, origin 1, scale 2 and offset 3 give (5 - 1) * 2 + 3 = 11.
 */
@JvmStatic fun lerp(value: Float, origin: Float, scale: Float, offset: Float): Float {
    return (value - origin) * scale + offset
}

/**
 * Only the context comes from parent; the view is attached to root, and only when attachToRoot is
 * true.
 */
@JvmStatic fun inflateView(parent: ViewGroup, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean): View {
    return LayoutInflater.from(parent.context).inflate(layoutId, root, attachToRoot)
}

/**
 * A null debug message becomes an empty string.
 */
fun buildBillingResult(responseCode: Int, debugMessage: String?): BillingResult {
    val builder = BillingResult.newBuilder()
    builder.setResponseCode(responseCode)
    builder.setDebugMessage(debugMessage ?: "")
    return builder.build()
}

/**
 * With 3, 4, "(" and "," on an empty builder the result is "(3,4", and the builder keeps that text
 * for later appends.
 */
fun appendTwoInts(first: Int, second: Int, prefix: String?, separator: String?, builder: StringBuilder): String {
    builder.append(prefix)
    builder.append(first)
    builder.append(separator)
    builder.append(second)
    return builder.toString()
}

fun appendLong(value: Long, suffix: String?, builder: StringBuilder): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

/**
 * Uses the runtime class of the boxed number, so an Int gives java.lang.Integer followed by the
 * suffix.
 */
fun classNameWithSuffix(number: Number, suffix: String): String {
    return number.javaClass.name + suffix
}

/**
 * A fresh builder is made on each call, so no earlier text carries over.
 */
fun composeString(first: String?, second: String?, third: String?): String {
    return u3d9.ﾒ(first, second, StringBuilder(), third)
}

fun appendIntAndChar(builder: StringBuilder, value: Int, c: Char): String {
    builder.append(value)
    builder.append(c)
    return builder.toString()
}

@JvmStatic fun appendTwoStrings(builder: StringBuilder, first: String?, second: String?): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

@JvmStatic fun appendAndBuild(builder: StringBuilder, value: Boolean, suffix: String?): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendClassName(classes: ClassReference.Companion, type: Class<*>, builder: StringBuilder): String {
    builder.append(classes.getClassQualifiedName(type))
    return builder.toString()
}

fun builderOf(first: String?, second: String?): StringBuilder {
    return StringBuilder(first).append(second)
}

fun builderOfThree(first: String?, second: String?, third: String?): StringBuilder {
    return StringBuilder(first).append(second).append(third)
}

/**
 * Each of the five values goes to the same check, in argument order.
 */
fun checkInts(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
    MediaChecks.check(first)
    MediaChecks.check(second)
    MediaChecks.check(third)
    MediaChecks.check(fourth)
    MediaChecks.check(fifth)
}

fun logWithInt(value: Int, prefix: String?, tag: String?) {
    MediaLog.warn(tag, StringBuilder(prefix).append(value).toString())
}

/**
 * The first pair is stored before the second, so when both keys are equal the second value wins.
 */
fun putTwo(firstValue: Int, map: HashMap<String?, Int>, firstKey: String?, secondValue: Int, secondKey: String?) {
    map.put(firstKey, firstValue)
    map.put(secondKey, secondValue)
}

fun postEvent(event: PlayerEvent, dispatcher: EventDispatcher) {
    dispatcher.dispatch(io.bidmachine.media3.common.b_2(event))
}

/**
 * Delegates to complete and adds no behavior of its own.
 */
@JvmStatic fun completeSafely(observer: CompletionObserver) = complete(observer)

@JvmStatic fun appendAll(builder: StringBuilder, first: String?, second: String?) = appendTwoStrings(builder, first, second)
}
