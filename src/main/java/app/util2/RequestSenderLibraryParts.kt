/*
 * Static helpers of several unrelated kinds, plus two open hooks that do nothing. The duration
 * group packs a signed length into one Long whose low bit tells nanoseconds from milliseconds.
 * parseIsoDuration reads each component with parseLongSaturated and converts it with
 * toDurationLong, and toDurationLong or toDurationInt then picks encodeNanos or
 * encodeOverflowMillis by range. The arithmetic group offers an overflow-checked add, a saturated
 * multiply, rounded division and a binary gcd. The remaining helpers read an access token from
 * JSON, check zoom levels, build a type from a classifier, read private fields by reflection, pick
 * a player and set up notification delegation.
 */
package app.util2

import app.util.TypeFactory
import app.util.TypeProjection
import app.util.AnnotationsHolder
import app.util.Variance
import app.util.DescriptorHolder
import app.types.ProjectionVariance
import app.types.TypeArgument
import app.reflect.ServiceImpl
import app.reflect.SimpleTypeHolder
import app.reflect.UnsupportedClassifierException
import app.io.HeaderEntry
import app.model.ScopeOwner
import app.model.TypeKey
import app.model.ConfirmedEmailState
import app.model.TypeDescriptors
import app.mapping.ChatInteractor
import app.dynamite.ColorListHelper
import app.chat.model.ConversationState
import app.timing.DeeplinkHandler
import timing.DurationMath
import app.purchase.PurchaseInfo
import app.player.PlaybackController
import app.exo.ExoPlayerImpl
import app.media.ChipStyleMap
import app.scope.PackageScope
import app.lookup.LookupRecorder
import app.lookup.LookupSource
import app.naming.Identifier
import com.fenlavik.tracker.purchase.PurchaseInfoSt
import com.applovin.impl.P_2
import com.bumptech.glide.f_2
import com.bumptech.glide.l_2
import com.bumptech.glide.c_2
import com.bumptech.glide.g
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookException
import com.facebook.internal.Q_2
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.internal.gtm.zzfc
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import io.bidmachine.u0_2
import android.content.Context
import android.content.pm.PackageManager
import java.io.IOException
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Date
import kotlin.math.roundToLong
import org.json.JSONObject

/**
 * Library members that the shrinker merged into [RequestSender] (Glide app module hooks, Firebase
 * notification proxy, kotlin.time duration packing and ISO parsing, Media3 player factory, Facebook access
 * token, PhotoView zoom checks, Guava/kotlin math, kotlin-reflect type and lookup helpers), moved here
 * unchanged.
 */
abstract class RequestSenderLibraryParts {
    /**
     * Both hooks do nothing here. Subclasses override them to take part.
     */
    open fun onInitialize(context: Context?, builder: g?) {}
    open fun onComponentRegistered(context: Context?, glide: c_2?, registry: l_2?) {}

    companion object {
        /**
         * Does nothing once the "proxy_notification_initialized" preference is true. Delegation
         * defaults to true when the meta-data, the key or the package info is missing.
         */
        @JvmStatic
        fun initProxyNotification(context: Context) {
            // A true flag makes every later call return at once. This method reads the flag but
            // never writes it.
            val prefs = ColorListHelper.getPreferences(context)
            if (prefs.getBoolean("proxy_notification_initialized", false)) return

            // Delegation is enabled unless the manifest meta-data turns it off
            val useService = try {
                val appInfo = context.applicationContext.packageManager
                    ?.getApplicationInfo(context.applicationContext.packageName, PackageManager.GET_META_DATA)
                appInfo?.metaData?.let {
                    if (it.containsKey("firebase_messaging_notification_delegation_enabled"))
                        it.getBoolean("firebase_messaging_notification_delegation_enabled")
                    else true
                } ?: true
            } catch (e: PackageManager.NameNotFoundException) {
                // Only NameNotFoundException is caught here. Any other exception from the lookup
                // reaches the caller.
                true
            }

            // Before Android Q, nothing runs beyond the flag and meta-data reads. From Q on, P_2
            // is built with the context, the delegation flag, a new completion source and 3, and
            // its run() is called directly on the calling thread.
            if (PlatformVersion.isAtLeastQ()) {
                val taskCompletionSource = TaskCompletionSource<Void>()
                P_2(context, useService, taskCompletionSource, 3).run()
                taskCompletionSource.getTask()
            } else {
                Tasks.forResult(null)
            }

        }

        /**
         * Durations are packed into one Long with the low bit as a tag: 0 marks a nanosecond
         * count, 1 a millisecond count. encodeOverflowMillis(5) gives 11, with the low bit set.
         */
        @JvmStatic
        fun encodeOverflowMillis(value: Long) = (value shl 1) + 1L

        /**
         * An example of the other branch: 5_000_000_000_000 ms lies outside the range, so it stays
         * in milliseconds and is packed with encodeOverflowMillis. The shift in that packing drops
         * the top bit, which is why the value first goes through u0_2.t together with the
         * ±4611686018427387903 bounds.
         */
        @JvmStatic
        fun millisToDuration(milliValue: Long): Long {
            // Any milliseconds value in this range times 1_000_000 stays within
            // ±4611686018426000000, inside the nanosecond bound, so it can be stored exactly as
            // nanoseconds. millisToDuration(1500) stores 1_500_000_000 ns. Larger values keep
            // millisecond precision.
            if (milliValue in -4611686018426..4611686018426) {
                // Cannot overflow Long, because the range check above keeps the product inside it.
                return encodeNanos(milliValue * 1_000_000L)
            } else
                return encodeOverflowMillis(u0_2.t(milliValue, -4611686018427387903L, 4611686018427387903L))
        }

        /**
         * The low bit stays 0, which marks a nanosecond value. encodeNanos(1_500_000_000) gives
         * 3_000_000_000.
         */
        @JvmStatic
        fun encodeNanos(nanos: Long) = (nanos shl 1)

        /**
         * Units are compared by declaration order, so NANOSECONDS through SECONDS take the fast
         * path. MINUTES and larger go through toDurationLong, because Int.MAX_VALUE minutes is
         * about 1.3e20 ns, beyond the bound.
         */
        @JvmStatic
        fun Int.toDurationInt(unit: DeeplinkHandler): Long {
            // Int.MAX_VALUE seconds is about 2.1e18 ns, still below the 4.6e18 nanosecond bound.
            if (unit <= DeeplinkHandler.SECONDS) { // fast path for durations that is able to precisely represent its value in nanoseconds
                val rangeNanos = ColorListHelper.convertUnitOverflow(toLong(), unit, DeeplinkHandler.NANOSECONDS)
                return encodeNanos(rangeNanos)
            } else {
                return (toLong()).toDurationLong(unit)
            }
        }

        /**
         * For example, 90 in SECONDS is inside the limit, becomes 90_000_000_000 ns and packs to
         * 180_000_000_000.
         */
        @JvmStatic
        fun Long.toDurationLong(unit: DeeplinkHandler): Long {
            // This is the nanosecond limit expressed in the caller's unit. Values inside it
            // convert to nanoseconds, and values outside it fall back to the millisecond form.
            val maxNs = ColorListHelper.convertUnitOverflow(4611686018426999999L, DeeplinkHandler.NANOSECONDS, unit)
            if (this in -maxNs..maxNs) {
                val rangeNanos = ColorListHelper.convertUnitOverflow(this, unit, DeeplinkHandler.NANOSECONDS)
                return encodeNanos(rangeNanos)
            } else {
                // The millisecond value passes through u0_2.t with the same ±4611686018427387903
                // bounds that millisToDuration uses before packing.
                val rangeMillis = ColorListHelper.convertUnit(this, unit, DeeplinkHandler.MILLISECONDS)
                return encodeOverflowMillis(u0_2.t(rangeMillis, -4611686018427387903L, 4611686018427387903L))
            }
        }

        /**
         * Maps the two purchase types to the lowercase strings "subscription" and "onetime" and
         * copies the other fields in order. The when is exhaustive, so a new purchase type stops
         * compilation until it is mapped here.
         */
        @JvmStatic
        fun PurchaseInfo.toPurchaseInfo(): PurchaseInfoSt {
            return this.let { info ->
                val type = when (info.purchaseType) {
                    PurchaseInfo.Type.SUBSCRIPTION -> "subscription"
                    PurchaseInfo.Type.ONETIME -> "onetime"
                }
                PurchaseInfoSt(
                    type,
                    info.orderId,
                    info.productId,
                    info.purchaseTime,
                    info.purchaseState,
                    info.purchaseToken,
                    info.acknowledged,
                    info.autoRenewing
                )
            }
        }

        /**
         * Only positive indexes are appended, so prefixWithIndex(3, "item") gives "item3" and a
         * null prefix gives "null3". Zero or a negative index returns "".
         */
        @JvmStatic
        fun prefixWithIndex(index: Int, prefix: String?): String {
            return if (index > 0) {
                "$prefix$index"
            } else {
                zzfc.zzb("index out of range for prefix", prefix)
                ""
            }
        }

        /**
         * Any name other than "exo", including null, gets the non-Exo player.
         */
        @JvmStatic
        fun createPlayer(context: Context, playerName: String?): PlaybackController {
            // The match is exact and case-sensitive, so "Exo" also gets ChipStyleMap. Both
            // branches return a PlaybackController.
            return when (playerName) {
                "exo" -> {
                    f_2.e("PlayerFactory", "Create player (ExoPlayerImpl)", false)
                    ExoPlayerImpl(context)
                }
                else -> {
                    f_2.e("PlayerFactory", "Create player (MediaPlayerImpl)", false)
                    ChipStyleMap(context)
                }
            }
        }

        /**
         * Accepts an optional sign, then 'P', an optional D component, then 'T' and H, M, S
         * components. "PT1H30M" is 1 hour plus 30 minutes, and "-P1D" is the negation of one day.
         * "P", "PT" and a second 'T' are rejected.
         */
        @JvmStatic
        fun parseIsoDuration(string: String): Long {
            // Every error surfaces as IllegalArgumentException. That includes
            // NumberFormatException from a malformed number, which is a subclass of it.
            if (string.isEmpty()) throw IllegalArgumentException("The string is empty")

            var result: Long = ZERO.toLong()
            val length = string.length
            val firstChar = string[0]
            val hasSign = firstChar == '+' || firstChar == '-'
            // Only a leading '-' negates, and it applies once to the whole sum at the end, not to
            // each component.
            val isNegative = hasSign && firstChar != '+'
            var index = if (hasSign) 1 else 0
            if (length <= index) throw IllegalArgumentException("No components")
            // index++ consumes the 'P', so index now points at the first component or at 'T'.
            if (string[index++] != 'P') throw IllegalArgumentException()
            if (index == length) throw IllegalArgumentException()
            var prevUnit: DeeplinkHandler? = null
            var afterT = false
            // Units must strictly decrease, so "PT5M1H" and repeated units such as "PT1S2S" throw.
            fun checkOrder(unit: DeeplinkHandler) {
                if (prevUnit != null && prevUnit!! <= unit) throw IllegalArgumentException("Unexpected order of duration components")
                prevUnit = unit
            }
            // A trace of "PT1H30M": 'T' sets afterT; the token "1" with unit H adds one hour; the
            // token "30" with M adds 30 minutes; index then reaches the end.
            while (index < length) {
                if (string[index] == 'T') {
                    index++;
                    if (afterT || index == length) {
                        throw IllegalArgumentException()
                    } else {
                        afterT = true;
                        continue;
                    }

                }
                var unit: DeeplinkHandler
                var lastIndex = index
                // The token may carry a sign and a '.', so each component can be signed on its
                // own.
                while (lastIndex < string.length && (string[lastIndex] in '0'..'9' || string[lastIndex] in "+-.")) {
                    lastIndex++
                }
                val token = string.substring(index, lastIndex)
                if (token.isEmpty())
                    throw IllegalArgumentException();
                // A number at the end of the string has no unit letter, as in "PT5", and is
                // rejected.
                if (index + token.length >= string.length) {
                    throw IllegalArgumentException("Missing unit for value $token");
                }
                var unitChar = string[index + token.length]

                // Steps past the number and its unit letter together.
                index += token.length + 1
                // Before 'T' only D is accepted, so "P1H" throws. After 'T' D is not accepted, so
                // "PT1D" throws.
                if (!afterT) {
                    unit = when (unitChar) {
                        'D' -> DeeplinkHandler.DAYS
                        else -> throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
                    }
                } else {
                    unit = when (unitChar) {
                        'H' -> DeeplinkHandler.HOURS
                        'M' -> DeeplinkHandler.MINUTES
                        'S' -> DeeplinkHandler.SECONDS
                        else -> throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
                    }
                }
                checkOrder(unit)
                // A fraction needs a digit before the dot. ".5S" gives fractionIndex 0, takes the
                // else branch, and toLong then throws NumberFormatException.
                val fractionIndex = token.indexOf('.')
                // Only seconds may have a fraction. "1.5" is split into a whole part of 1 s and a
                // rest of 0.5 s, which is 500_000_000 ns. A '.' in any other unit reaches toLong
                // and fails there.
                if (unit == DeeplinkHandler.SECONDS && fractionIndex > 0) {
                    val whole = token.substring(0, fractionIndex)
                    result = DurationMath.plus(result, whole.parseLongSaturated().toDurationLong(unit))
                    val rest = token.substring(fractionIndex)
                    val restDouble = rest.toDouble()
                    val nanosInRest = ColorListHelper.convertUnitDouble(restDouble, unit, DeeplinkHandler.NANOSECONDS)

                    // NaN is rejected here on purpose, because roundToLong would otherwise throw
                    // on it.
                    if (nanosInRest.isNaN()) throw IllegalArgumentException("Duration value cannot be NaN.")
                    val restNanos = nanosInRest.roundToLong()
                    result = DurationMath.plus(result, if (restNanos in -4611686018426999999L until 4611686018427000000L) {
                        encodeNanos(restNanos)
                    } else {
                        val restMillis = ColorListHelper.convertUnitDouble(restDouble, unit, DeeplinkHandler.MILLISECONDS).roundToLong()
                        millisToDuration(restMillis)
                    })
                } else {
                    result = DurationMath.plus(result, token.parseLongSaturated().toDurationLong(unit))
                }
            }
            // negate flips the combined value once, so "-PT1H30M" means minus 90 minutes.
            return if (isNegative) DurationMath.negate(result) else result
        }

        /**
         * For example, the 20-character "00000000000000000123" passes the length test, but only 3
         * digits remain after its 17 leading zeros, so it reaches toLong and gives 123.
         * "12345678901234567" has 17 significant digits and returns Long.MAX_VALUE.
         */
        @JvmStatic
        fun String.parseLongSaturated(): Long {
            val len = this.length
            val startIndex = if (len > 0 && this[0] in "+-") 1 else 0
            // More than 16 digits after the sign, ignoring leading zeros, means at least 10^16.
            // That is far beyond every duration range used here, so the value saturates by sign
            // instead of overflowing in toLong.
            if (len - startIndex > 16) run zeroes0to9@{
                var firstInvalidIdx = startIndex
                for (i in startIndex until len) {
                    when (this[i]) {
                        '0' -> if (firstInvalidIdx == i) firstInvalidIdx++
                        in '1'..'9' -> {}
                        // a non-digit leaves the value to parseLong
                        else -> return@zeroes0to9
                    }
                }
                if (len - firstInvalidIdx > 16)
                    // Only the first character is checked, so '-' gives MIN_VALUE, and a '+' or no
                    // sign gives MAX_VALUE.
                    return if (get(0) == '-') Long.MIN_VALUE else Long.MAX_VALUE
            }
            // A '+' is stripped only when a digit follows it, so "+" alone still reaches toLong
            // and throws.
            val string = if (startsWith("+") && (length > 1 && this[1] in '0'..'9')) substring(1) else this
            return string.toLong()
        }

        /**
         * The ordering is strict, so equal zoom levels are rejected.
         */
        @JvmStatic
        fun validateZoomLevels(minimumZoom: Float, mediumZoom: Float, maximumZoom: Float) {
            // The checks run in order, so (1, 1, 1) reports only the minimum/medium message.
            if (minimumZoom >= mediumZoom) {
                throw IllegalArgumentException(
                    "Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value"
                )
            }
            if (mediumZoom >= maximumZoom) {
                throw IllegalArgumentException(
                    "Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value"
                )
            }
        }

        @JvmStatic
        fun checkNotNull(value: Any?, lazyMessage: String?) {
            // The message is a plain string, built before the call even when value is not null. A
            // null message is allowed and gives an exception with no message.
            if (value == null) throw NullPointerException(lazyMessage)
        }

        @JvmStatic
        fun Long.checkedAdd2(x: Long): Long {
            // Infix xor binds tighter than < and >=, so each test compares an xor result with
            // zero. With mixed signs, as in 5 + (-7), the first test passes and -2 is returned.
            val result = this + x
            // Overflow is only possible when both operands share a sign and the result's sign
            // differs from it. Long.MAX_VALUE + 1 throws.
            if (this xor x < 0 || this xor result >= 0) return result
            throw ArithmeticException("overflow: checkedAdd($this, $x)")
        }

        @JvmStatic
        fun closeQuietly(closeable: HeaderEntry?) {
            // Only IOException is swallowed. Other exceptions propagate, and a null closeable is
            // allowed.
            try {
                closeable?.close()
            } catch (ignored: IOException) {
            }
        }

        @JvmStatic
        fun checkRangeOrder(indexFrom: Int, indexTo: Int) {
            // Equal indexes pass. checkRangeOrder(5, 3) throws, with 5 and 3 in the message.
            if (indexFrom > indexTo) {
                throw IndexOutOfBoundsException("toIndex ($indexFrom) is greater than size ($indexTo).")
            }
        }

        @JvmStatic
        fun accessTokenFromJson(jsonObject: JSONObject): AccessToken {
            // version is read first, so an unsupported format is rejected before any other key is
            // looked at.
            val version = jsonObject.getInt("version")
            // Only format versions up to 1 are read. Required keys read with get* throw
            // JSONException when absent.
            if (version > 1) {
                throw FacebookException(
                    "Unknown AccessToken serialization format."
                )
            }

            val token = jsonObject.getString("token")
            val expiresMillisecondsSinceEpoch = jsonObject.getLong("expires_at")
            // expires_at and last_refresh hold milliseconds since the epoch and become Dates
            // directly.
            val expires = Date(expiresMillisecondsSinceEpoch)
            val permissionsArray = jsonObject.getJSONArray("permissions")
            val declinedPermissionsArray = jsonObject.getJSONArray("declined_permissions")
            // Optional in the JSON. When absent, expiredPermissions is an empty list.
            val expiredPermissionsArray = jsonObject.optJSONArray("expired_permissions")
            val lastRefreshMillisecondsSinceEpoch = jsonObject.getLong("last_refresh")
            val lastRefresh = Date(lastRefreshMillisecondsSinceEpoch)
            val sourceString = jsonObject.getString("source")
            // An unknown source name throws IllegalArgumentException.
            val source = AccessTokenSource.valueOf(sourceString)
            val applicationId = jsonObject.getString("application_id")
            val userId = jsonObject.getString("user_id")
            // When absent, the default of 0 becomes the epoch as a Date.
            val dataAccessExpirationMillisecondsSinceEpoch = jsonObject.optLong("data_access_expiration_time", 0L)
            val dataAccessExpirationTime = Date(dataAccessExpirationMillisecondsSinceEpoch)
            // optString with a null fallback gives null when graph_domain is absent.
            val graphDomain = jsonObject.optString("graph_domain", null)
            val permissions = Q_2.C(permissionsArray)
            val declinedPermissions = Q_2.C(declinedPermissionsArray)
            val expiredPermissions =
                if (expiredPermissionsArray == null) ArrayList<String>() else Q_2.C(expiredPermissionsArray)
            // The constructor takes applicationId before userId, which is not the order in which
            // they were read.
            return AccessToken(
                token,
                applicationId,
                userId,
                permissions,
                declinedPermissions,
                expiredPermissions,
                source,
                expires,
                lastRefresh,
                dataAccessExpirationTime,
                graphDomain
            )
        }

        @JvmStatic
        fun createSimpleType(
            constructor: DescriptorHolder,
            arguments: List<TypeArgument>,
            nullable: Boolean,
            annotations: List<Annotation>
        ): SimpleTypeHolder {
            // A classifier that is not a ServiceImpl, or one whose descriptor is null, ends in
            // UnsupportedClassifierException.
            val descriptor = (constructor as? ServiceImpl)?.descriptor
                ?: throw UnsupportedClassifierException(
                    "Cannot create type for an unsupported classifier: $constructor (${constructor.javaClass})"
                )

            val typeConstructor = descriptor.typeConstructor
            // For example, a classifier with one parameter given two arguments throws "Class
            // declares 1 type parameters, but 2 were provided."
            val typeParameters = typeConstructor.parameters
            // Every declared type parameter needs exactly one argument, given in declaration
            // order.
            if (typeParameters.size != arguments.size) {
                throw IllegalArgumentException(
                    "Class declares ${typeParameters.size} type parameters, but ${arguments.size} were provided."
                )
            }

            val typeAttributes = AnnotationsHolder.EMPTY

            // A type that is not a SimpleTypeHolder throws ClassCastException at the cast below. A
            // null type stays null, and only a star projection accepts it.
            val newArguments = arguments.mapIndexed { i, typeArgument ->
                val argumentType = (typeArgument.type as SimpleTypeHolder?)?.underlyingType
                // A null variance means a star projection and ignores the argument's type. The
                // other variances require a non-null type and throw NullPointerException on null.
                val typeProjection = when (typeArgument.variance) {
                    // star case
                    null -> TypeProjection(typeConstructor.parameters[i])

                    // other cases
                    ProjectionVariance.INVARIANT ->
                        TypeProjection(
                            argumentType!!,
                            Variance.INVARIANT
                        )

                    ProjectionVariance.IN_VARIANCE ->
                        TypeProjection(
                            argumentType!!,
                            Variance.IN_VARIANCE
                        )

                    ProjectionVariance.OUT_VARIANCE ->
                        TypeProjection(
                            argumentType!!,
                            Variance.OUT_VARIANCE
                        )
                }
                typeProjection
            }

            val type = TypeFactory.create(typeAttributes, typeConstructor, newArguments, nullable)

            return SimpleTypeHolder(type, null)
        }

        @JvmStatic
        fun readDeclaredField(`object`: Any?, clazz: Class<*>, fieldName: String?): Any? {
            return try {
                // getDeclaredField sees only the fields declared on clazz itself, not inherited
                // ones, and isAccessible lets private fields be read. A field declared in a parent
                // class fails here with NoSuchFieldException and is found on the next call up.
                clazz.getDeclaredField(fieldName).also { it.isAccessible = true }[`object`]
            } catch (t: Throwable) {
                // Any failure, such as the field not being declared on this class, retries on the
                // superclass. The result is null once the chain ends, which looks the same as a
                // field holding null.
                clazz.superclass?.let { readDeclaredField(`object`, it, fieldName) }
            }
        }

        @JvmStatic
        fun Any?.readFieldChain(vararg fields: String): Any? {
            if (fields.isEmpty()) return null

            var currentObj: Any? = this
            // Each step uses the runtime class of the current value, so x.readFieldChain("a", "b")
            // returns x.a.b, or null if x.a is null.
            for (field in fields) {
                // A null receiver with at least one field name throws here. A null value at a
                // later step returns null.
                val objClass = currentObj!!::class.java
                currentObj = readDeclaredField(currentObj, objClass, field)
                if (currentObj == null) {
                    return null
                }
            }
            return currentObj
        }

        @JvmStatic
        fun divideRounded(x: Long, y: Long, mode: RoundingMode): Long {
            // Division truncates toward zero, so -7 / 2 gives q = -3 and r = -1. A zero divisor
            // throws ArithmeticException here.
            var q = x / y
            val r = x - y * q
            if (r == 0L) {
                return q
            }
            // Gives 0 when x and y share a sign and -1 otherwise. signum is therefore ±1, the sign
            // of the exact quotient, because q was truncated toward zero.
            val sameSignum = (x xor y) shr 63
            val signum = (sameSignum or 1).toInt()


            when (mode) {
                RoundingMode.UNNECESSARY -> {
                    // Reached only with a nonzero remainder, so UNNECESSARY always throws at this
                    // point.
                    if (r != 0L) {
                        throw ArithmeticException(
                            "mode was UNNECESSARY, but rounding was necessary"
                        )
                    }
                    return q
                }

                // DOWN keeps the truncated quotient: 7 / 2 gives 3, and -7 / 2 gives -3.
                RoundingMode.DOWN -> return q
                // A truncated positive quotient is already the floor. For a negative one, q moves
                // down by 1, so divideRounded(-7, 2, FLOOR) gives -4.
                RoundingMode.FLOOR -> {
                    if (signum >= 0) {
                        return q
                    }
                }

                // UP always moves away from zero, so -7 / 2 gives -4 through the step below.
                RoundingMode.UP -> {}
                // CEILING steps up only a positive quotient: 7 / 2 gives 4, and -7 / 2 stays -3.
                RoundingMode.CEILING -> {
                    if (signum <= 0) {
                        return q
                    }
                }

                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val absRemainder = Math.abs(r)
                    // Compares |r| with |y| - |r|. Zero means exactly half, and positive means
                    // more than half. For divideRounded(7, 2, HALF_EVEN), q is 3 and r is 1,
                    // giving 0, and the odd q rounds to 4.
                    val remainderIsLessThanHalf = absRemainder - (Math.abs(y) - absRemainder)

                    val increment = when {
                        remainderIsLessThanHalf == 0L -> {
                            // At exactly half, HALF_DOWN keeps q, HALF_UP steps away from zero,
                            // and HALF_EVEN steps only when q is odd. So 5 / 2 with HALF_EVEN
                            // stays 2.
                            val roundUp = mode == RoundingMode.HALF_UP ||
                                    (mode == RoundingMode.HALF_EVEN && (q and 1L) != 0L)
                            roundUp
                        }

                        remainderIsLessThanHalf > 0L -> true
                        else -> false
                    }
                    if (!increment) return q
                }

                else -> throw AssertionError()
            }

            // Every mode that falls through to here rounds away from zero by one step, in the sign
            // of the quotient.
            q += signum.toLong()
            return q
        }

        /**
         * Binary GCD. gcd(12, 18): 12 becomes 3 and 18 becomes 9 with a common shift of 1; 9 - 3 =
         * 6 reduces to 3; the result is 3 shl 1 = 6. gcd(0, 0) returns 0.
         */
        @JvmStatic
        fun Long.gcd(b: Long): Long {
            // Both arguments go through checkNonNegative before any work is done.
            ColorListHelper.checkNonNegative(this, "a")
            ColorListHelper.checkNonNegative(b, "b")
            if (this == 0.toLong()) return b
            if (b == 0.toLong()) return this
            val aZeros = this.countTrailingZeroBits()
            var a = this shr aZeros
            val bZeros = b.countTrailingZeroBits()
            var bVal = b shr bZeros
            // The common power of two is set aside here and put back by the final shift.
            val shift = minOf(aZeros, bZeros)
            while (a != bVal) {
                val delta = a - bVal
                // delta when it is negative, otherwise zero
                val minDeltaOrZero = delta shr (Long.SIZE_BITS - 1) and delta
                // a becomes the absolute difference, bVal the smaller value
                a = delta - minDeltaOrZero - minDeltaOrZero
                bVal += minDeltaOrZero
                // Both values stay odd through the loop, so their difference is even and loses at
                // least one trailing zero on each pass.
                a = a shr (a.countTrailingZeroBits())
            }
            return a shl shift
        }

        @JvmStatic
        fun countItems(source: ConversationState): Int {
            return source.items.size
        }

        @JvmStatic
        val currentAccessToken: AccessToken?
            get() = com.facebook.f_2.f.l().c

        @JvmStatic
        val isCurrentAccessTokenValid: Boolean
            get() {
                // Fetches the token again instead of reading currentAccessToken. A null token
                // counts as invalid.
                val accessToken: AccessToken? = com.facebook.f_2.f.l().c
                // A token that expires exactly now still counts as valid, because Date.after is
                // strict.
                return accessToken != null && !Date().after(accessToken.a)
            }

        /**
         * Examples: 3 * 4 has 123 redundant sign bits and returns 12 directly. 2^40 * 2^40 has 46
         * and returns Long.MAX_VALUE, and -2^40 * 2^40 has 47 and returns Long.MIN_VALUE.
         */
        @JvmStatic
        fun Long.saturatedMultiply(other: Long): Long {
            val left = this
            // Counts the redundant sign bits of both operands. A total above 65 guarantees the
            // product fits in 64 bits, and a total below 64 guarantees it overflows.
            val leadingZeros = left.countLeadingZeroBits() + left.inv().countLeadingZeroBits() +
                    other.countLeadingZeroBits() + other.inv().countLeadingZeroBits()
            if (leadingZeros > 65) { // cannot overflow
                return left * other
            }
            val limit = ((left xor other) ushr 63) + Long.MAX_VALUE // MAX_VALUE, or MIN_VALUE for a negative product
            // Long.MIN_VALUE times a negative number overflows even though the bit count allows
            // it.
            if ((leadingZeros < 64) or (other == Long.MIN_VALUE && left < 0)) {
                return limit
            }
            val candidate = left * other
            // With 64 or 65 redundant bits the product may or may not fit, so it is checked by
            // dividing back. 2^31 * 2^31 lands here and returns 2^62.
            if (left != 0L && candidate / left != other) return limit
            return candidate
        }

        @JvmStatic
        fun recordLookupFrom(unit: LookupRecorder, from: LookupSource, scopeOwner: ScopeOwner, name: Identifier): Unit {
            (scopeOwner as PackageScope).qualifiedName.asString()
            name.asString()
        }

        @JvmStatic
        fun resolveFor(classifier: TypeKey): ConfirmedEmailState {
            // A mapped value that is not a ConfirmedEmailState throws ClassCastException. A
            // missing mapping falls back to TypeDescriptors.toDescriptor.
            val mapped = ChatInteractor.mappings[classifier] as ConfirmedEmailState?
            return mapped ?: TypeDescriptors.toDescriptor(classifier)
        }
    }
}
