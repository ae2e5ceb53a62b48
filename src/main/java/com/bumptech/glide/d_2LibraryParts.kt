/*
 * Gathers unrelated helpers in one abstract class and its companion. They cover a one-row barcode
 * renderer fed by subclasses' encodeToBits, coroutine start and wrapping helpers, proto flag
 * mappers, sRGB conversion and colour blending, reflection bridges, image header probing over a
 * list of parsers, DASH data-spec building, event name checks and a blocking profile fetch. The
 * companion functions share no state except the validated-name set used by validateEventName and
 * the preference written by fetchProfileData. The barcode path runs from encode to encodeToBits to
 * BitMatrix.setRegion. The image probes mark or rewind their input so that every parser starts
 * from the same byte.
 */
package com.bumptech.glide

import app.analytics.AnalyticsManager
import android.content.Context
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Bundle
import android.view.Display
import barcode.BarcodeFormat
import barcode.BarcodeWriter
import barcode.EncodeHintType
import buffers.ByteBuffers
import app.di.ErrorSuccessCallback
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.dalralin.android.CuApplication
import com.dalralin.android.profile.ProfileData
import com.facebook.appevents.e_2
import com.google.common.collect.r0
import continuation.BaseContinuationImpl
import continuation.ContinuationImpl
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import datasource.DataSpec
import datasource.DataSpecBuilder
import descriptors.DescriptorKind
import descriptors.DescriptorVisibilities
import descriptors.DescriptorVisibility
import deserialization.Requirements
import events.EventRecord
import flags.ProtoEnumFlags
import kotlin.jvm.functions.Function2
import app.text.CommonHelpers
import app.account.HttpRequest
import http.HttpResponse
import intrinsics.CompletionContinuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import intrinsics.ReceiverContinuation
import intrinsics.RestrictedCompletionContinuation
import intrinsics.RestrictedReceiverContinuation
import io.bidmachine.u0_2
import coroutines2.CompletedExceptionally
import jobs.JobStates
import lazy.Lazy
import logging.Logger
import manifest.BaseUrl
import manifest.RangedUri
import manifest.Representation
import matrix.BitMatrix
import metadata.ProtoMemberKind
import metadata.ProtoVisibility
import metadata.VersionRequirementTable
import parsers.ImageTypeParser
import reflect.KFunction
import reflect.KProperty
import reflect.KType
import reflect.TypesJvm
import reflection.KTypeImpl
import reflection.ReflectionUtil
import app.flags2.EmptyMemberScope
import resolve.MemberScope
import scope.ScopeCoroutine
import session.SessionInfo
import streams.RewindableInputStream
import uris.UriUtil
import utils.SmartList
import versioning.VersionParser
import java.io.InputStream
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.EnumMap
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.pow
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses supply encodeToBits and description and may override defaultMargin; variant is read
 * only by toString.
 */
abstract class d_2LibraryParts(@JvmField val variant: Int) : BarcodeWriter {

    /**
     * Builds a one-row barcode 200 pixels tall and at least 200 wide. Each module is scaled by a
     * whole factor and the result is centred. Empty contents throw.
     */
    override fun encode(contents: String, format: BarcodeFormat, hints: EnumMap<EncodeHintType, *>): BitMatrix {
        // Emptiness is the only check made on contents here; anything else is left to
        // encodeToBits.
        if (contents.isEmpty()) {
            throw IllegalArgumentException("Found empty contents")
        }

        // defaultMargin is read once per call, before the hint check, even when the hint then
        // replaces it.
        val marginSize = defaultMargin
        // A MARGIN key mapped to null throws NullPointerException from the non-null assertion.
        val margin: Int = if (hints.containsKey(EncodeHintType.MARGIN)) {
            // The hint is read through its text, so Integer 4 and "4" both work. A non-numeric
            // value throws NumberFormatException.
            hints[EncodeHintType.MARGIN]!!.toString().toInt()
        } else {
            marginSize
        }
        // One Boolean per module, with true meaning a bar; its length sets inputWidth and so the
        // scale.
        val code = encodeToBits(contents)
        val inputWidth = code.size
        // The margin only widens fullWidth, which lowers the scale. No margin pixels are drawn as
        // such, because the bars are centred by leftPadding.
        val fullWidth = inputWidth + margin
        val outputWidth = Math.max(200, fullWidth)
        // Math.max(1, 200) is always 200, so the height never depends on the contents.
        val outputHeight = Math.max(1, 200)
        // Worked example: 67 modules with margin 10 give fullWidth 77 and outputWidth 200. Then m
        // = 200 / 77 = 2 and leftPadding = (200 - 134) / 2 = 33. If fullWidth is over 200, m is 1
        // and leftPadding is margin / 2.
        val m = outputWidth / fullWidth
        // Integer division puts an odd leftover on the right: margin 11 at scale 1 leaves 5
        // columns on the left and 6 on the right.
        val leftPadding = (outputWidth - inputWidth * m) / 2

        val output = BitMatrix(outputWidth, outputHeight)

        var inputX = 0
        var outputX = leftPadding
        while (inputX < inputWidth) {
            // Only true modules are drawn, each as a full-height block m columns wide.
            if (code[inputX]) {
                output.setRegion(outputX, 0, m, outputHeight)
            }
            // outputX advances by m for false modules too, so gaps keep their scaled width.
            outputX += m
            inputX += 1
        }
        // Columns left of leftPadding and right of the last module are never set here.
        return output
    }

    /**
     * Subclasses may override this; encode uses it whenever the hints lack MARGIN.
     */
    open val defaultMargin: Int
        get() = 10

    override fun toString(): String {
        return when (variant) {
            // Only variant 16 uses description; all other variants use the default toString.
            16 -> description
            else -> super.toString()
        }
    }

    abstract val description: String

    /**
     * Called once per encode with non-empty contents; the returned array is read but not kept.
     */
    abstract fun encodeToBits(contents: String): BooleanArray

    companion object {

        /**
         * Read limit for mark. Under the InputStream.mark contract, reset is not guaranteed once
         * more than 5 MiB has been read past the mark.
         */
        private const val MARK_POSITION = 5 * 1024 * 1024

        /**
         * Shared by the length check and the error text in validateEventName.
         */
        private const val MAX_EVENT_NAME_LEN = 40

        @JvmField
        var cachedFlag: Boolean? = null

        const val DEFAULT_TYPE = 0


        /**
         * If intercepted() returns null, the argument itself is returned too.
         */
        fun interceptedContinuation(continuation: Continuation<*>): Continuation<*> {
            // Only ContinuationImpl instances are intercepted; other continuations are returned as
            // they are.
            return (continuation as? ContinuationImpl)?.intercepted() ?: continuation
        }

        /**
         * Both Uri checks must pass. An opaque URI with a scheme fails the first, and a relative
         * path with no scheme fails the second.
         */
        fun isHierarchicalAbsoluteUri(uri: Uri?): Boolean {
            return uri != null && uri.isHierarchical() && uri.isAbsolute()
        }

        /**
         * Collects the given scopes, skipping nulls and the empty member scope.
         */
        fun filterValid(scopes: ArrayList<*>): SmartList<MemberScope> {
            // A list that holds only nulls and EmptyMemberScope gives an empty result.
            val result = SmartList<MemberScope>()
            for (value in scopes) {
                // A non-null element that is not a MemberScope throws ClassCastException.
                val scope = value as MemberScope?
                if (scope != null && scope !== EmptyMemberScope) {
                    // Only the EmptyMemberScope instance itself is skipped, by identity; any other
                    // scope is added whatever it holds.
                    result.add(scope)
                }
            }
            return result
        }

        /**
         * A null or unlisted kind maps to DECLARATION.
         */
        fun ProtoEnumFlags.toDescriptorKind(kind: ProtoMemberKind?): DescriptorKind {
            return when (kind) {
                ProtoMemberKind.DECLARATION -> DescriptorKind.DECLARATION
                ProtoMemberKind.FAKE_OVERRIDE -> DescriptorKind.FAKE_OVERRIDE
                ProtoMemberKind.DELEGATION -> DescriptorKind.DELEGATION
                ProtoMemberKind.SYNTHESIZED -> DescriptorKind.SYNTHESIZED
                else -> DescriptorKind.DECLARATION
            }
        }



        /**
         * Starts [block] on [coroutine] without dispatching and returns its result,
         * or [CoroutineSingletons.COROUTINE_SUSPENDED] if it suspended or still waits for children.
         */
        fun runSuspendBlock(coroutine: ScopeCoroutine, receiver: ScopeCoroutine, block: Function2<Any?, Continuation<*>, Any?>): Any? {
            // coroutine is passed as the block's continuation and is also completed with the
            // block's result below; receiver is only the block's receiver.
            val value = try {
                // Lambdas that are not BaseContinuationImpl get their completion wrapped first.
                // BaseContinuationImpl instances are invoked directly.
                if (block !is BaseContinuationImpl)
                    block.invokeWithCompletion(receiver, coroutine)
                else
                    block.invoke(receiver, coroutine)
            } catch (s: Throwable) {
                // A throw becomes an exceptional state, so it reaches makeCompletingOnce like a
                // normal result.
                CompletedExceptionally(false, s)
            }
            // A suspended block resumes through coroutine later, so nothing is completed here.
            if (value === CoroutineSingletons.COROUTINE_SUSPENDED) return CoroutineSingletons.COROUTINE_SUSPENDED
            // makeCompletingOnce receives either the plain value or the CompletedExceptionally
            // built above.
            val result = coroutine.makeCompletingOnce(value)
            // Children are still running, so the caller is told the block suspended.
            if (result === JobStates.COMPLETING_WAITING_CHILDREN) return CoroutineSingletons.COROUTINE_SUSPENDED
            // Throw exceptions from the completed coroutine without wrapping them again.
            if (result is CompletedExceptionally) throw result.cause
            // Strips the job's internal state wrapper from the final value.
            return JobStates.unboxState(result)
        }

        /**
         * The length check runs before the cache lookup, so a 41-character name always throws and
         * an empty one never reaches the regex.
         */
        fun validateEventName(identifier: String) {
            // Names of 1 to 40 characters pass this check, including exactly 40.
            if (identifier.length == 0 || identifier.length > MAX_EVENT_NAME_LEN) {
                throw com.facebook.m(
                    String.format(
                        Locale.ROOT,
                        "Identifier '%s' must be less than %d characters",
                        identifier,
                        MAX_EVENT_NAME_LEN
                    )
                )
            }
            var inCache = false
            val eventNames = e_2.f
            // The name cache is locked on the set itself. The lock is dropped between the lookup
            // and the add, so two threads may both run the regex for the same name.
            synchronized(eventNames) {
                inCache = eventNames.contains(identifier)
            }
            if (!inCache) {
                // The first character must be a letter, digit or underscore; later characters may
                // also be spaces or hyphens. "level_up 2" passes, while "-start" and " a" fail.
                if (!Pattern.compile("^[0-9a-zA-Z_]+[0-9a-zA-Z _-]*$").matcher(identifier).matches()) {
                    throw com.facebook.m(String.format("Skipping event named '%s' due to illegal name - must be under 40 chars and alphanumeric, _, - or space, and not start with a space or hyphen.", identifier))
                }
                // Only names that pass the pattern are cached, which lets later calls skip
                // compiling the regex.
                synchronized(eventNames) { eventNames.add(identifier) }
            }
        }

        /**
         * Invokes the block with [completion] wrapped in a continuation that matches its context.
         */
        fun Function2<Any?, Continuation<*>, Any?>.invokeWithCompletion(
            receiver: Any?,
            completion: Continuation<*>
        ): Any? {
            // Only the EmptyCoroutineContext singleton selects the restricted wrapper; every other
            // context goes into CompletionContinuation.
            val context = completion.context
            val wrapped = if (context === EmptyCoroutineContext)
                RestrictedCompletionContinuation(completion)
            else
                CompletionContinuation(completion, context)
            return invoke(receiver, wrapped)
        }

        /**
         * sRGB-to-linear transfer function; 0.5 maps to about 0.214.
         */
        fun srgbToLinear(c: Float): Float {
            // Below the 0.04045 threshold the curve is linear: 0.02 gives about 0.00155.
            return if (c <= 0.04045f) {
                c / 12.92f
            } else {
                ((c + 0.055f) / 1.055f).pow(2.4f)
            }
        }

        fun linearToSrgb(f: Float): Float {
            // The threshold 0.0031308 matches 0.04045 on the other side, since 0.0031308 * 12.92
            // is about 0.04045, so the two linear pieces mirror each other.
            if (f <= 0.0031308f) {
                return f * 12.92f
            } else {
                // 0.41666666 is 1 / 2.4, which makes this the inverse of srgbToLinear.
                val v = Math.pow(f.toDouble(), 0.41666666f.toDouble()) * 1.055f - 0.055f
                // Math.pow works in double, so the result is narrowed back to Float here.
                return v.toFloat()
            }
        }

        /**
         * A missing key, a wrong type or an unparsable version returns null instead of throwing.
         */
        fun parseSessionInfo(jsonObject: JSONObject): SessionInfo? {
            // Every field is required. A null from VersionParser is turned into an exception so
            // that it also lands in the catch and yields null.
            return try {
                val data = SessionInfo(
                    VersionParser.parse(jsonObject.getString("ver"))
                        ?: throw IllegalArgumentException(
                            "Required value was null."),
                    jsonObject.getInt("scn"),
                    jsonObject.getLong("fst"),
                    jsonObject.getLong("lst"),
                    jsonObject.getLong("csd"),
                    jsonObject.getLong("lsd")
                )

                data
            } catch (exc: Throwable) {
                // Session info malformed. Return null.
                null
            }
        }

        /**
         * Each record becomes its own Bundle holding only its type and timestamp, in list order;
         * an empty list gives an empty result.
         */
        fun toEventBundles(records: ArrayList<EventRecord>): ArrayList<Bundle> {
            val result = ArrayList<Bundle>()
            for (record in records) {
                val bundle = Bundle()
                bundle.putInt("event_type", record.eventType)
                bundle.putLong("event_timestamp", record.timestamp)
                result.add(bundle)
            }
            return result
        }

        /**
         * Writes runs of alternating colour and returns their total width. Widths [2, 1, 3]
         * starting true give T T F T T T and return 6. A zero width writes nothing but still flips
         * the colour.
         */
        fun fillAlternating(
            arr: BooleanArray,
            startPos: Int,
            widths: IntArray,
            startColor: Boolean
        ): Int {
            var currentPos = startPos
            var color = startColor
            // At the end numCols equals currentPos minus startPos, the span just written.
            var numCols = 0
            for (width in widths) {
                // Caller must ensure startPos + sum(widths) <= arr.size, otherwise this throws
                // ArrayIndexOutOfBoundsException.
                for (j in 0..width-1) {
                    // currentPos keeps moving across widths, so each run starts where the previous
                    // one ended.
                    arr[currentPos++] = color
                }
                // A negative width writes nothing yet still lowers the returned total.
                numCols += width
                color = !color // next bar will be the opposite color
            }
            return numCols
        }

        /**
         * Turns a representation's ranged segment into a DataSpec: the URI is referenceUri
         * resolved against baseUrl, and position and length are copied from the range.
         */
        fun buildDataSpec(representation: Representation, baseUrl: String, rangedUri: RangedUri, flags: Int): DataSpec {
            val builder = DataSpecBuilder()
            // baseUrl is the caller's chosen URL; the cache-key fallback below ignores it and uses
            // baseUrls[0].
            builder.uri = UriUtil.resolveToUri(baseUrl, rangedUri.referenceUri)
            builder.position = rangedUri.start
            builder.length = rangedUri.length
            val cacheKey = representation.cacheKey()
            // Without a cache key, the key is the URI resolved against the first base URL.
            // baseUrls must then be non-empty.
            builder.key = cacheKey ?: UriUtil.resolveToUri((representation.baseUrls[0] as BaseUrl).url, rangedUri.referenceUri).toString()
            builder.flags = flags
            builder.httpRequestHeaders = r0.g
            u0_2.m(builder.uri, "The uri must be set.")
            // uriPositionOffset is never set here, so it keeps the builder's initial value.
            return DataSpec(builder.uri, builder.uriPositionOffset, null, builder.httpRequestHeaders, builder.position, builder.length, builder.key, builder.flags)
        }

        /**
         * Adds all of [collection] to [collection1], reusing it when it is already a [LinkedHashSet].
         */
        fun mergeCollections(collection1: Collection<Any?>?, collection: Collection<Any?>): Collection<Any?>? {
            // An empty collection returns collection1 unchanged, even when it is null.
            if (collection.isEmpty()) {
                return collection1
            }
            // Returns collection itself rather than a copy.
            if (collection1 == null) {
                return collection
            }
            // A LinkedHashSet argument is modified in place, so every holder of collection1 sees
            // the additions.
            if (collection1 is LinkedHashSet<*>) {
                (collection1 as LinkedHashSet<Any?>).addAll(collection)
                return collection1
            }
            // Otherwise a new set is built. It drops duplicates and keeps collection1's order,
            // followed by the new elements.
            val result = LinkedHashSet(collection1)
            // With collection1 an ArrayList [a, b] and collection [b, c], the result is a new set
            // [a, b, c] and collection1 is left untouched.
            result.addAll(collection)
            return result
        }

        /**
         * Any non-empty list is wrapped in a new Requirements on every call.
         */
        fun requirementsOf(table: VersionRequirementTable): Requirements {
            // An empty requirement list shares the single Requirements.EMPTY instance.
            return if (table.requirementList.size == 0) Requirements.EMPTY else Requirements(
                table.requirementList
            )
        }

        fun Function2<Any?, Continuation<*>, Any?>.createCoroutineUnintercepted(
            receiver: Continuation<*>,
            completion: Continuation<*>
        ): Continuation<*> {
            // Suspend lambdas that extend BaseContinuationImpl create their own continuation bound
            // to receiver and completion; any other function is wrapped together with its
            // receiver.
            if (this is BaseContinuationImpl) {
                return create(receiver, completion)
            } else {
                val context = completion.context
                // As in invokeWithCompletion, only the EmptyCoroutineContext singleton picks the
                // restricted wrapper.
                return if (context === EmptyCoroutineContext)
                    RestrictedReceiverContinuation(completion, receiver, this)
                else
                    ReceiverContinuation(completion, context, this, receiver)
            }
        }

        /**
         * A null or unlisted visibility maps to PRIVATE.
         */
        fun ProtoEnumFlags.toDescriptorVisibility(visibility: ProtoVisibility?): DescriptorVisibility {
            return when (visibility) {
                ProtoVisibility.INTERNAL -> DescriptorVisibilities.INTERNAL
                ProtoVisibility.PRIVATE -> DescriptorVisibilities.PRIVATE
                ProtoVisibility.PRIVATE_TO_THIS -> DescriptorVisibilities.PRIVATE_TO_THIS
                ProtoVisibility.PROTECTED -> DescriptorVisibilities.PROTECTED
                ProtoVisibility.PUBLIC -> DescriptorVisibilities.PUBLIC
                ProtoVisibility.LOCAL -> DescriptorVisibilities.LOCAL
                else -> DescriptorVisibilities.PRIVATE
            }
        }

        /**
         * Only Dolby Vision counts. A display that supports only other HDR types returns false.
         */
        fun supportsHdr(context: Context): Boolean {
            // getSystemService may give null, and so may getDisplay; either one leads to false.
            val dm: DisplayManager? = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager?
            val display = dm?.getDisplay(Display.DEFAULT_DISPLAY)
            // isHdr is checked first, so capabilities are read only for displays that already
            // report HDR.
            if (display == null || !display.isHdr) {
                return false
            }
            val caps = display.getHdrCapabilities()
            val types: IntArray = caps.getSupportedHdrTypes()
            val size = types.size
            var i = 0
            // Returns on the first match; an empty type array falls through to false.
            while (i < size) {
                val type = types[i]
                if (type == Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION) {
                    return true
                }
                i++
            }
            return false
        }

        /**
         * Interpolates between the colors [l] (start) and [r] (end) with [t] between 0.0 and 1.0.
         * Color channels are blended in linear space; alpha is blended directly.
         */
        fun interpolateColor(t: Float, l: Int, r: Int): Int {
            // Identical colours return before any conversion, whatever t is, so no rounding can
            // change them.
            if (l == r) {
                // Fast return if the input colors are identical.
                return l
            }
            // Channels are unpacked from ARGB, with alpha in bits 24 to 31, then red, green and
            // blue; only the colour channels go through srgbToLinear.
            val l0 = (l shr 24 and 0xff) / 255.0f
            val l1 = srgbToLinear((l shr 16 and 0xff) / 255.0f)
            val l2 = srgbToLinear((l shr 8 and 0xff) / 255.0f)
            val l3 = srgbToLinear((l and 0xff) / 255.0f)

            val r1 = srgbToLinear((r shr 16 and 0xff) / 255.0f)
            val r2 = srgbToLinear((r shr 8 and 0xff) / 255.0f)
            val r3 = srgbToLinear((r and 0xff) / 255.0f)

            val alpha = CommonHelpers.interpolate((r shr 24 and 0xff) / 255.0f, l0, t, l0)
            var red = CommonHelpers.interpolate(r1, l1, t, l1)
            var green = CommonHelpers.interpolate(r2, l2, t, l2)
            var blue = CommonHelpers.interpolate(r3, l3, t, l3)
            // A linear value of 0.5 becomes about 0.735, which maps to channel value 188.
            red = linearToSrgb(red) * 255f
            green = linearToSrgb(green) * 255f
            blue = linearToSrgb(blue) * 255f
            // An alpha of 255 shifted left 24 gives a negative Int, which is the normal ARGB form.
            return Math.round(alpha * 255f) shl 24 or (Math.round(red) shl 16) or (Math.round(green) shl 8) or Math.round(blue)
        }

        fun getJavaField(property: KProperty<*>): Field? {
            val propertyImpl = ReflectionUtil.asKPropertyImpl(property)
            // Null when property is not backed by a KPropertyImpl. Otherwise it returns the Field
            // held by javaField's Lazy, which may itself be null; the value is read on every call.
            return if (propertyImpl != null) (propertyImpl.javaField as Lazy<*>).value as Field? else null
        }

        fun getJavaMethod(kFunction: KFunction<*>): Method? {
            // Each step may give null: a function that is not a KCallableImpl, or one without a
            // caller, yields null before the type test.
            val member = ReflectionUtil.asKCallableImpl(kFunction)?.caller()?.member()
            // Null when the caller's member is not a Method, such as a constructor.
            return if (member is Method) member else null
        }

        fun getJavaType(kType: KType): Type {
            // Any KType that is not a KTypeImpl throws ClassCastException. A precomputed Java type
            // is preferred; otherwise it is computed.
            val computeJavaType = (kType as KTypeImpl).computeJavaType
            val type = computeJavaType?.invoke()
            return type ?: TypesJvm.computeJavaType(kType)
        }

        /**
         * Returns the first orientation found by [parsers]; the stream is reset after each attempt.
         */
        fun getOrientation(
            parsers: ArrayList<ImageTypeParser>,
            `is`: InputStream?,
            byteArrayPool: HttpResponse
        ): Int {
            var `is` = `is`
            if (`is` == null) {
                return ImageHeaderParser.UNKNOWN_ORIENTATION
            }
            // Streams without mark support are wrapped so that reset works. The wrapper is local,
            // so the caller's stream is left advanced.
            if (!`is`.markSupported()) {
                `is` = RewindableInputStream(`is`, byteArrayPool)
            }
            // Mark once before the loop so that every parser starts from the same byte.
            `is`.mark(MARK_POSITION)

            // An empty parser list returns UNKNOWN_ORIENTATION after the stream has only been
            // marked.
            val size = parsers.size
            for (i in 0..size-1) {
                val type = parsers[i]
                try {
                    // byteArrayPool goes both to the rewindable wrapper and to each parser.
                    val result = type.getOrientation(`is`, byteArrayPool)
                    // With two parsers where the first returns UNKNOWN_ORIENTATION, the stream is
                    // reset and the second reads from the marked start.
                    if (result != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                        return result
                    }
                } finally {
                    // Reset runs in finally, so the stream rewinds even when a parser throws. The
                    // exception still propagates and the remaining parsers are not tried.
                    `is`.reset()
                }
            }

            return ImageHeaderParser.UNKNOWN_ORIENTATION
        }

        /**
         * sourceid matters only together with installGuid: without installGuid the URL has no
         * query and nothing is stored.
         */
        fun fetchProfileData(sourceid: Int, installGuid: String?): String? {
            var resultUrl: String = CommonHelpers.appendTwoStrings(StringBuilder("https://"), CuApplication.customDomainMobile, "/data.svc/getmyprofile")
            // Query parameters are added only when installGuid is non-null. Uri.Builder
            // percent-encodes them.
            if (installGuid != null) {
                val builder = Uri.Builder()
                builder.appendQueryParameter("installGuid", installGuid)
                builder.appendQueryParameter("sourceId", sourceid.toString())
                // installGuid "abc" and sourceid 5 append ?installGuid=abc&sourceId=5 to the path.
                resultUrl += "?" + builder.build().encodedQuery
            }
            val logger = Logger.tree
            // The full URL, including installGuid, is logged, and so is the full response below.
            logger.log("getProfileDataSync resultUrl=%s", resultUrl)
            val request = HttpRequest(resultUrl)
            request.retries = 2
            request.logTag = "getmyprofile"
            // The text is returned as is, with no JSON parsing; any exception from execute or text
            // is not caught here.
            val responseText = request.execute().text()
            logger.log("getProfileDataSync response=%s", responseText)
            // The source id is stored once the request returns, whatever the response says. This
            // happens only when installGuid is given and sourceid is positive.
            if (installGuid != null && sourceid > 0) {
                // With sourceid 0 the query still carries sourceId=0, but nothing is stored.
                AnalyticsManager.getInstance().getPreferences().edit().putInt("sentSourceId", sourceid).apply()
            }

            return responseText
        }

        /**
         * Returns the first known image type found by [parsers]; the stream is reset after each attempt.
         */
        fun getImageType(
            parsers: ArrayList<ImageTypeParser>,
            `is`: InputStream?,
            byteArrayPool: HttpResponse
        ): ImageType {
            // Follows the same mark, parse and reset steps as getOrientation, but each parser is
            // asked only for the type and gets the stream alone, without the pool.
            var `is` = `is`
            if (`is` == null) {
                return ImageType.UNKNOWN
            }
            if (!`is`.markSupported()) {
                `is` = RewindableInputStream(`is`, byteArrayPool)
            }
            `is`.mark(MARK_POSITION)
            val size = parsers.size
            for (i in 0..size-1) {
                val type = parsers[i]
                try {
                    val result = type.getType(`is`)
                    if (result != ImageType.UNKNOWN) {
                        return result
                    }
                } finally {
                    `is`.reset()
                }
            }
            return ImageType.UNKNOWN
        }

        /**
         * Every parser reads the same buffer directly, with no copy made, so each one can move its
         * position.
         */
        fun getImageTypeFromBuffer(parsers: ArrayList<ImageTypeParser>, buffer: ByteBuffer?): ImageType {
            if (buffer == null) {
                return ImageType.UNKNOWN
            }

            val size = parsers.size
            for (i in 0..size-1) {
                val type = parsers[i]
                try {
                    val result = type.getTypeFromBuffer(buffer)
                    if (result != ImageType.UNKNOWN) {
                        // A match returns at once, but the finally block still rewinds the buffer
                        // first.
                        return result
                    }
                } finally {
                    // The position is set back to 0, not to where it was on entry, so a buffer
                    // passed in part-way through is left at 0 even after a match. Calling through
                    // Buffer binds to Buffer.position(int) rather than to a ByteBuffer override
                    // that older runtimes lack.
                    val bufferRef = ByteBuffers.bufferRef
                    (buffer as Buffer).position(0)
                }
            }

            return ImageType.UNKNOWN
        }




    }

}
