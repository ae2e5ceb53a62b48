/*
 * One class plays many unrelated roles. The kind field records which constructor built an
 * instance, and the three untyped slots first, second and third hold that role's state. Each
 * method casts the slots back to the types it expects, so a method works only on an instance whose
 * constructor filled the matching slots; any other instance fails with a ClassCastException or
 * null. Several methods also replace slots as they go: setUp and prepare overwrite second and
 * third, and hasNextLine and consume rewrite first. Anyone changing a constructor must keep each
 * slot's type in step with every method that reads it for that kind.
 */
package holders

import android.app.Application
import android.content.Context
import android.media.AudioTrack
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import annotations.AnnotationDescriptor
import annotations.AnnotationList
import annotations.NoAnnotations
import attribution.ReferrerReporter
import attrs.AttributeDefaults
import audio.AudioFormat
import audio.AudioProcessor
import audio.SonicProcessor
import audioout.RoutingCallback
import audioout.RoutingListener
import audioout.PendingRunnable
import audioout.SilenceSkippingProcessor
import audioout.StreamEventTarget
import builtins.BuiltinNames
import builtins.PrimitiveKind
import builtins.ReflectionTypes
import cache.CacheSource
import callbacks.BoundCallback
import cea.SeiConsumer
import codecs.ParameterUpdater
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.measurement.internal.zzag
import com.google.android.gms.measurement.internal.zzpa
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.model.v0
import common.Options
import common.ValueHolder
import cues.Cue
import datasource.DataReader
import descriptors.ClassDescriptor
import descriptors.ParameterizedClassifier
import descriptors.TypeParameter
import diagnostics.ErrorLog
import download.ConnectionHandler
import encoding.EncodingException
import encoding.ObjectEncoder
import erasure.ProjectionComputer
import errors.ErrorKind
import errors.ErrorTypes
import extract.DefaultInput
import extract.Extractor
import extract.ExtractorOutput
import extract.ExtractorsFactory
import extract.TrackOutput
import extractor.OutputSink
import extractor.UnrecognizedFormatException
import formats.FormatBuilder
import formats.MimeTypes
import functions.NameFunction
import inject.Provider
import installations.TokenResponseCode
import installations.TokenResult
import installrefs.ReferrerSession
import io.bidmachine.media3.common.b_2
import io.bidmachine.u0_2
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Reader
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicReference
import javamodel.JavaType
import javatypes.DeferredBound
import javatypes.Flexibility
import javatypes.JavaNames
import javatypes.RawFlexibleType
import javatypes.TypeAttributes
import javax.net.ssl.HttpsURLConnection
import jsonenc.DefaultEncoder
import jvmnames.JvmAnnotationNames
import syrovik.JvmPrimitive
import kotlin.coroutines.Continuation
import lazyjava.JavaComponents
import lazyjava.LazyAnnotations
import lazyjava.TypeParameterResolver
import lookup.LookupLocation
import mapping.ClassMap
import mapping.ClassMapper
import measure.Flags
import measure.MeasurementHost
import measure.UploadCallback
import measure.UploadClient
import measure.UploadStatus
import measure.UpperBoundEraser
import media.MediaUtil
import media.ParsableBytes
import media.TimestampAdjuster
import names.ClassId
import names.Name
import protoenc.StreamEncoderContext
import ranges.IndexRange
import referrerlog.ReferrerEvent
import referrerlog.ReferrerLogger
import reflectstructure.ReflectArrayType
import reflectstructure.ReflectClass
import reflectstructure.ReflectClassifierType
import reflectstructure.ReflectPrimitiveType
import reflectstructure.ReflectTypeParameter
import reflectstructure.ReflectWildcardType
import registry.PendingRequests
import resolution.ResolverContext
import resolvers.JavaClassResolver
import resolveutil.DescriptorNames
import runnables.ReferrerTask
import scheduling.Backend
import scheduling.Clock
import scheduling.ContextHolder
import scheduling.Scheduler
import scopes.MemberScope
import servicetasks.ServiceRunnable
import shared.Component
import sorting.TaggedComparator
import subtitles.CueEntry
import text.Subtitle
import ts.SectionReader
import ts.TrackIdGenerator
import types.AnnotationAttributes
import types.AttributeSet
import types.KotlinType
import types.LazyWrappedType
import types.SimpleType
import types.TypeConstructor
import types.TypeFactory
import types.TypeProjection
import types.TypeProjectionImpl
import types.TypeUsage
import types.TypeUtils
import types.UnwrappedType
import types.Variance
import util.Helpers
import workers.NotMainThreadMessage
import workers.WorkerThreads
import workers.Workers

/**
 * The members of TaggedHolder that belong to library code which the shrinker merged into the same
 * class (one kind id and three untyped fields, each member casting them): Media3 extractors, TS
 * readers, subtitles and audio processors, kotlin-reflect's Java type conversion, the measurement
 * upload callback, Firebase installations' token result and its transport scheduler provider,
 * Crashlytics' settings request, the install-referrer callbacks and a download connection handler.
 * Their types exist in no jar and no file of this tree, and no app code in the build or in
 * MainActivity's cluster reaches TaggedHolder through them (the left-out app/flow/DownloadManager.kt
 * builds kind 6 and app/tracker/startup/GooglePlayReferrerFetcher.kt kind 25), so they stay out of
 * the build (build-excluded.txt).
 */
class TaggedHolderLibraryParts : ConnectionHandler, SectionReader, Subtitle, OnCompleteListener<Any?>,
    InstallReferrerStateListener, Provider, Component, UploadCallback {
    /** Discriminator describing which constructor variant was used. */
    @JvmField
    val kind: Int

    /**
     * The first slot; its type depends on kind, e.g. the URL string for kind 0, the unmodifiable
     * cue list for kind 3, the resolver context for kind 26 and the extractors factory for kind
     * 24.
     */
    @JvmField
    var first: Any? = null

    /**
     * The second slot, e.g. the query map for kind 0, the interleaved cue times for kind 3 and the
     * type-parameter resolver for kind 26; setUp overwrites it with the timestamp adjuster and
     * prepare with the chosen extractor.
     */
    @JvmField
    var second: Any? = null

    /**
     * The third slot, e.g. the header map for kind 0, the sorted event times for kind 3 and the
     * upper-bound eraser for kind 26; setUp replaces it with the track output and prepare with the
     * current input.
     */
    @JvmField
    var third: Any? = null


    /**
     * The only constructor that takes kind from its caller. The slots match what onComplete reads:
     * the key in first, the owner as the pending map in second, and the value as the scheduled
     * future it cancels in third.
     */
    constructor(owner: Any?, key: String?, value: Comparable<*>?, kind: Int) {
        this.kind = kind
        second = owner
        first = key
        third = value
    }

    /**
     * The download role. file is the target, and tempDir may be null, in which case handle falls
     * back to the cache dir of the stored context.
     */
    constructor(context: Context, file: File, tempDir: File?) {
        kind = 6
        first = file
        second = tempDir
        // Keeping the application context means the holder does not retain a shorter-lived context
        // such as an activity.
        val applicationContext: Context = context.applicationContext
        third = applicationContext
    }

    constructor(source: CacheSource?, options: Options?) {
        kind = 18
        first = source
        second = options
        // The third field starts as an empty concurrent map so it can be shared across threads.
        third = ConcurrentHashMap<Any, Any>()
    }
    /**
     * Stores each cue's start and end at indices 2i and 2i+1; the third field is a sorted copy of
     * all those times. Example: cues [0,5] and [2,3] give times [0,5,2,3] and sorted events
     * [0,2,3,5].
     */
    constructor(value: ArrayList<*>) {
        kind = 3
        // The cue list is copied before it is wrapped, so later changes to the caller's list do
        // not reach getCues.
        first = Collections.unmodifiableList(ArrayList<Any?>(value))
        second = LongArray(value.size * 2)
        for (i in 0..<value.size) {
            val cuePoint: CueEntry = value[i] as CueEntry
            val arrayIndex: Int = i * 2
            val times = second as LongArray
            times[arrayIndex] = cuePoint.startTimeUs
            times[arrayIndex + 1] = cuePoint.endTimeUs
        }
        val times = second as LongArray
        val eventTimesUsCopy: LongArray = Arrays.copyOf(times, times.size)
        third = eventTimesUsCopy
        // Sorting happens after the copy is stored, so only the event array is ordered; the
        // interleaved array keeps cue order for getCues.
        Arrays.sort(eventTimesUsCopy)
    }

    /**
     * The encoder role: encodeTo reads first as the fallback encoder, second as the per-class
     * object encoders and third as the value encoders.
     */
    constructor(b: HashMap<*, *>?, c: HashMap<*, *>?, w: DefaultEncoder?) {
        kind = 2
        second = b
        third = c
        first = w
    }

    constructor(argumentRange: IndexRange, methods: Array<Method>?, method: Method?) {
        kind = 1
        first = argumentRange
        second = methods
        third = method
    }

    /**
     * The HTTP role: third starts as an empty header map, so execute adds no request headers
     * unless entries are put into it.
     */
    constructor(url: String?, queryParameters: HashMap<*, *>?) {
        kind = 0
        first = url
        second = queryParameters
        third = HashMap<Any?, Any?>()
    }

    /**
     * The type-conversion role: convertJavaType, convertArrayType and convertType read the context
     * from first, the parameter resolver from second and the upper-bound eraser from third.
     */
    constructor(context: ResolverContext, typeParameterResolver: TypeParameterResolver) {
        kind = 26
        first = context
        second = typeParameterResolver
        val provider = ProjectionComputer(1)
        third = UpperBoundEraser(provider)
    }

    /**
     * The closed-caption role: the SeiConsumer gets a callback bound to this holder, and second
     * starts as null slots that are sized to the caption format list.
     */
    constructor(midi: List<*>) {
        kind = 5
        first = midi
        second = arrayOfNulls<TrackOutput>(midi.size)
        // Holds one caption track slot per format, filled in by addClosedCaptionTracks.
        third = SeiConsumer(BoundCallback(this, 18))
    }

    /**
     * The section-reader role. This builds the initial output format for a TS container with the
     * given sample MIME type. setUp sends it to the track, and consume replaces it whenever the
     * subsample offset changes.
     */
    constructor(mimeType: String?) {
        kind = 4
        val localBuilder = FormatBuilder()
        localBuilder.containerMimeType = MimeTypes.normalize("video/mp2t")
        localBuilder.sampleMimeType = MimeTypes.normalize(mimeType)
        first = b_2(localBuilder)
    }

    /**
     * Only value 23 sets up fields: an empty codec set and the default parameter updater.
     */
    constructor(i: Int) {
        kind = i
        // Any other kind leaves every slot null, so only methods that tolerate null slots, such as
        // getPosition returning -1, can run on it.
        when (i) {
            23 -> {
                val updater = ParameterUpdater.DEFAULT
                first = HashSet<Any?>()
                second = updater
            }
        }
    }

    /**
     * The extractor role: first is the factory, while second (the chosen extractor) and third (the
     * current input) stay null until prepare fills them.
     */
    constructor(value: ExtractorsFactory?) {
        kind = 24
        first = value
    }

    constructor(classifierDescriptor: ParameterizedClassifier, arguments: List<*>, outer: TaggedHolder?) {
        kind = 7
        first = classifierDescriptor
        second = arguments
        third = outer
    }

    /**
     * Builds the processor chain in an array two places longer than the given processors, e.g. two
     * given processors give [p0, p1, silence, sonic]. The last two are also kept in second and
     * third, so they can be reached without searching the array.
     */
    constructor(s: Array<AudioProcessor>) {
        kind = 8
        val silenceSkippingProcessor = SilenceSkippingProcessor()
        val sonicProcessor = SonicProcessor()
        // Speed and pitch of 1.0 leave the audio unchanged until they are set otherwise; the
        // formats start unset and the buffers empty, so nothing is output before the processor is
        // configured.
        sonicProcessor.speed = 1.0f
        sonicProcessor.pitch = 1.0f
        val unset = AudioFormat.NOT_SET
        sonicProcessor.pendingInputFormat = unset
        sonicProcessor.pendingOutputFormat = unset
        sonicProcessor.inputFormat = unset
        sonicProcessor.outputFormat = unset
        val emptyBuffer = AudioProcessor.EMPTY_BUFFER
        sonicProcessor.buffer = emptyBuffer
        sonicProcessor.shortBuffer = emptyBuffer.asShortBuffer()
        sonicProcessor.outputBuffer = emptyBuffer
        sonicProcessor.pendingOutputSampleRate = -1
        val audioProcessors: Array<AudioProcessor?> = arrayOfNulls<AudioProcessor>(s.size + 2)
        first = audioProcessors
        System.arraycopy(s, 0, audioProcessors, 0, s.size)
        second = silenceSkippingProcessor
        third = sonicProcessor
        // The given processors run first, then silence skipping, then speed and pitch, which
        // therefore acts on already-trimmed audio.
        audioProcessors[s.size] = silenceSkippingProcessor
        audioProcessors[s.size + 1] = sonicProcessor
    }

    constructor(
        context: List<*>?,
        modulesWhoseInternalsAreVisible: Set<*>,
        directExpectedByDependencies: List<*>,
        allExpectedByDependencies: Set<*>,
    ) {
        kind = 12
        first = context
        second = modulesWhoseInternalsAreVisible
        third = directExpectedByDependencies
    }

    /**
     * The line-reader role: queued lines in third are served before the reader in second, and
     * first holds the line that hasNextLine has read ahead.
     */
    constructor(pendingLines: ArrayDeque<*>?, reader: BufferedReader?) {
        kind = 21
        third = pendingLines
        second = reader
    }

    /**
     * The routing role: first keeps the track and second the callback. The listener in third is
     * made with this holder and registered at construction, so routing changes arrive without a
     * further call.
     */
    constructor(aout: AudioTrack, du: RoutingCallback?) {
        kind = 9
        first = aout
        second = du
        third = RoutingListener(this)
        // Routing changes are delivered on the looper of the constructing thread, which must have
        // one.
        val handler = Handler(Looper.myLooper()!!)
        aout.addOnRoutingChangedListener(third as RoutingListener, handler)
    }

    /**
     * The event role: the target sits in third, a handler on the constructing thread's looper in
     * first, and a pending runnable made with this holder in second.
     */
    constructor(target: StreamEventTarget?) {
        kind = 10
        third = target
        // Needs the calling thread's looper; constructing on a thread without one throws.
        first = Handler(Looper.myLooper()!!)
        second = PendingRunnable(this)
    }

    /**
     * Must run before consume, which reads the adjuster and track output stored here.
     */
    override fun setUp(adjuster: TimestampAdjuster, output: ExtractorOutput, idGenerator: TrackIdGenerator) {
        second = adjuster
        // checkReady runs before trackId is read, so the id is used only after it has been
        // generated, and each setUp call opens a fresh track.
        idGenerator.generateNewId()
        idGenerator.checkReady()
        val trackOutput: TrackOutput = output.track(idGenerator.trackId, 5)
        third = trackOutput
        // The track receives the initial format before any sample is written, which consume
        // depends on when it later compares offsets against that format.
        trackOutput.format(first as b_2)
    }

    override fun consume(data: ParsableBytes) {
        u0_2.l(second as TimestampAdjuster?)
        val adjuster = second as TimestampAdjuster
        // Reads the last unadjusted time and offset under the adjuster's lock so the pair is
        // consistent. The value -9223372036854775807 (Long.MIN_VALUE + 1) marks a time that is not
        // set.
        val lastAdjustedUs: Long = synchronized(adjuster) {
            val lastUnadjustedUs = adjuster.lastUnadjustedUs
            // Example: lastUnadjustedUs 9000 and offsetUs 1000 give 10000; while no time has been
            // seen, the adjuster's first sample time is used instead.
            if (lastUnadjustedUs != -9223372036854775807L) lastUnadjustedUs + adjuster.offsetUs else adjuster.firstSampleUs()
        }
        val offsetUs: Long = (second as TimestampAdjuster).currentOffsetUs()
        // Samples are dropped until both a timestamp and an offset are known.
        if (lastAdjustedUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            val format = first as b_2
            // The track format is re-sent only when the subsample offset changes, keeping the
            // output format in step with the adjuster.
            if (offsetUs != format.s) {
                val builder = format.a()
                builder.subsampleOffsetUs = offsetUs
                val updated = b_2(builder)
                first = updated
                (third as TrackOutput).format(updated)
            }
            // The whole remaining payload is written as one sample at the adjusted time; e.g. 188
            // bytes left give sampleData of 188 and metadata with size 188 at lastAdjustedUs.
            val size = data.bytesLeft()
            (third as TrackOutput).sampleData(size, data)
            (third as TrackOutput).sampleMetadata(lastAdjustedUs, 1, size, 0, null)
        }
    }

    /**
     * Runs when a measurement upload finishes. It maps the outcome to a status and records that
     * status for the row through the service client. It then logs the update and finally hands the
     * status to any thread waiting on the shared reference, so the waiter wakes only after the
     * record has been queued.
     */
    override fun onUploadComplete(responseCode: Int, error: IOException?, body: ByteArray?) {
        val uploader = first as UploadClient
        // The worker-thread check comes before anything is logged or recorded.
        uploader.checkOnWorkerThread()
        val row = third as zzpa
        val status: UploadStatus
        // 200, 204 and 304 count as success only when no exception came with them.
        if ((responseCode == 200 || responseCode == 204 || responseCode == 304) && error == null) {
            val logger = (uploader.host as MeasurementHost).logger
            MeasurementHost.checkInitialized(logger)
            logger.verbose.log("[sgtm] Upload succeeded for row_id", row.a)
            status = UploadStatus.SUCCESS
        } else {
            // The failure path covers both bad codes and a good code that came with an exception.
            // Example: with a backoff list "429,503", code 503 gives BACKOFF, while 500, or 200
            // with an error, gives FAILURE.
            val logger = (uploader.host as MeasurementHost).logger
            MeasurementHost.checkInitialized(logger)
            logger.warning.logWithArgs("[sgtm] Upload failed for row_id. response, exception", row.a, responseCode, error)
            // The backoff code list is a comma-separated flag value; a code listed there gets
            // BACKOFF instead of FAILURE.
            status = if ((Flags.sgtmBackoffCodes.get(null) as String).split(",").contains(responseCode.toString())) {
                UploadStatus.BACKOFF
            } else {
                UploadStatus.FAILURE
            }
        }
        val result = second as AtomicReference<Any?>
        val client = (uploader.host as MeasurementHost).serviceClient()
        val rowId = row.a
        // The record carries the row id and the numeric status code to the service.
        val record = zzag(rowId, status.code(), row.f)
        client.checkOnWorkerThread()
        client.checkInitialized()
        // The app metadata is built and null-checked before the service task is queued, so the
        // record is only sent together with metadata.
        val metadata = client.buildAppMetadata(true)
        Preconditions.checkNotNull(metadata)
        client.runOnService(ServiceRunnable(client, metadata, record, false, 12))
        val logger = (uploader.host as MeasurementHost).logger
        MeasurementHost.checkInitialized(logger)
        logger.verbose.logValues(rowId, status, "[sgtm] Updated status for row_id")
        // The status is published under the reference's monitor and waiters are woken, so a thread
        // blocked on this result sees the final status.
        synchronized(result) {
            result.set(status)
            (result as java.lang.Object).notifyAll()
        }
    }

    /**
     * Assembles a token result from the three slots, cast to the token string, the Long value and
     * the response code; any of them may be null.
     */
    fun build(): TokenResult {
        val missing: String = ""
        // missing is always empty here, so this check never fails.
        check(missing.isEmpty()) { "Missing required properties:" + missing }
        return TokenResult(
            first as String?,
            second as Long?,
            third as TokenResponseCode?,
        )
    }

    /**
     * Collects the cues active at timeUs. A cue counts when start <= timeUs < end, so a cue [2,3]
     * is active at 2 but not at 3, and two cues sharing a time are both returned.
     */
    override fun getCues(timeUs: Long): List<Cue> {
        val applicableCues = ArrayList<Cue>()
        val knownIncompleteVerticalCues = ArrayList<CueEntry>()
        val entries = first as List<*>
        for (i in entries.indices) {
            val startTimeIndex: Int = i * 2
            val times = second as LongArray
            if (times[startTimeIndex] <= timeUs && timeUs < times[startTimeIndex + 1]) {
                val entry = entries[i] as CueEntry
                val cue = entry.cue
                // This sentinel line value (negative Float.MAX_VALUE) marks a cue without a set
                // line; such cues are given lines afterwards instead of being added as-is.
                if (cue.line == -3.4028235E38f) {
                    knownIncompleteVerticalCues.add(entry)
                } else {
                    applicableCues.add(cue)
                }
            }
        }
        // Sorted so line numbers are assigned in a stable order: the first cue gets line -1, the
        // next -2, and so on, counted from the far edge by lineType 1.
        Collections.sort(knownIncompleteVerticalCues, TaggedComparator(4))
        for (i in knownIncompleteVerticalCues.indices) {
            val builder = knownIncompleteVerticalCues[i].cue.buildUpon()
            builder.line = (-1 - i).toFloat()
            builder.lineType = 1
            applicableCues.add(builder.build())
        }
        return applicableCues
    }

    /**
     * Reads from the sorted event times, not the interleaved ones. i is checked against both ends
     * before the read, so with events [0,2,3,5] index 2 gives 3 and index 4 fails the check.
     */
    override fun getEventTime(i: Int): Long {
        u0_2.f(i >= 0)
        val eventTimes = third as LongArray
        u0_2.f(i < eventTimes.size)
        return eventTimes[i]
    }

    /**
     * Counts starts and ends together, duplicates included, so n cues always give 2n event times.
     */
    override fun getEventTimeCount(): Int {
        return (third as LongArray).size
    }

    /**
     * Returns the index of the first event time at or after the given time, or -1 when every event
     * is earlier.
     */
    override fun getNextEventTimeIndex(v: Long): Int {
        val eventTimes = third as LongArray
        val eventTimeIndex: Int = MediaUtil.binarySearchCeil(eventTimes, v, false)
        // An index equal to the array size means no event qualifies, which becomes -1; with four
        // events, index 4 gives -1.
        return if (eventTimeIndex >= eventTimes.size) -1 else eventTimeIndex
    }

    /**
     * Converts one Java classifier type into a Kotlin simple type. It picks the attribute set and
     * resolves the type constructor from a class or a type parameter. It then decides nullability
     * and rawness, builds the arguments and creates the type. A class that cannot be resolved
     * throws, while an unknown type parameter gives null.
     */
    fun convertJavaType(javaType: ReflectClassifierType, attributes: TypeAttributes, previous: SimpleType?): SimpleType? {
        val context = first as ResolverContext
        var attributeSet: AttributeSet? = previous?.attributeSet()
        // When a lower-bound type is passed in, its attributes are reused, so both bounds of a
        // flexible type share one annotation set; otherwise they are read lazily from the Java
        // type.
        if (previous == null || attributeSet == null) {
            attributeSet = AnnotationAttributes.INSTANCE.toAttributes(LazyAnnotations(context, javaType, false))
        }
        // A Java type whose class is missing throws here instead of becoming an error type, unlike
        // the later resolution failures in convertType.
        val classifier = javaType.classifier
            ?: throw UnsupportedOperationException("Type not found: " + javaType.reflectType)
        val usage = attributes.usage
        val flexibility = attributes.flexibility
        val forAnnotationParameter = attributes.forAnnotationParameter
        val typeConstructor: TypeConstructor?
        if (classifier is ReflectClass) {
            val fqName = classifier.fqName()
            var descriptor: ClassDescriptor?
            if (forAnnotationParameter && fqName == JavaNames.javaLangClass) {
                // java.lang.Class used as an annotation parameter maps to a reflection class whose
                // name comes from the first reflection-types property; if the scope has no such
                // class, a not-found class descriptor stands in for it.
                val reflectionTypes = (context.components as JavaComponents).reflectionTypes
                val property = ReflectionTypes.properties[0]
                val name = Name.identifier(v0.f(property.getName()))
                val found = ((reflectionTypes.scopeHolder as Lazy<*>).value as MemberScope)
                    .contributedClassifier(name, LookupLocation.FROM_REFLECTION)
                descriptor = found as? ClassDescriptor
                if (descriptor == null) {
                    val classId = ClassId(BuiltinNames.reflectPackage, name)
                    descriptor = reflectionTypes.notFoundClasses.classFor(classId, Helpers.singleton(1))
                }
            } else {
                // Other classes go through the Java-to-Kotlin class map; classes without a
                // built-in counterpart give null here and are resolved further below.
                descriptor = ClassMapper.mapJavaToKotlin(
                    ClassMapper.INSTANCE,
                    fqName,
                    (context.components as JavaComponents).module.builtIns,
                )
                if (descriptor != null) {
                    val fqNameUnsafe = DescriptorNames.fqNameOf(descriptor)
                    if (ClassMap.readOnlyCollections.containsKey(fqNameUnsafe)) {
                        // Read-only collections map to mutable ones for supertypes and lower
                        // bounds, and for other uses only when the first argument is a "? super
                        // Object" wildcard and the parameter is not declared out.
                        if (flexibility != Flexibility.FLEXIBLE_LOWER_BOUND && usage != TypeUsage.SUPERTYPE) {
                            val argument = javaType.typeArguments().firstOrNull() as JavaType?
                            val wildcard = argument as? ReflectWildcardType
                            if (wildcard != null && wildcard.bound() != null) {
                                val upperBounds = wildcard.wildcard.upperBounds
                                // Any::class.java is java.lang.Object, so this test accepts only a
                                // wildcard whose first upper bound is Object.
                                if (upperBounds.firstOrNull() == Any::class.java) {
                                    val parameters = ClassMapper.toMutable(descriptor).typeConstructor().getParameters()
                                    val parameter = parameters.firstOrNull() as TypeParameter?
                                    if (parameter != null) {
                                        val variance = parameter.variance()
                                        if (variance != null && variance != Variance.OUT_VARIANCE) {
                                            descriptor = ClassMapper.toMutable(descriptor)
                                        }
                                    }
                                }
                            }
                        } else {
                            descriptor = ClassMapper.toMutable(descriptor)
                        }
                    }
                }
            }
            // Classes with no built-in mapping are resolved through the resolver, which must
            // already be set.
            if (descriptor == null) {
                val resolverCache: ValueHolder = (context.components as JavaComponents).resolverCache
                val resolver = resolverCache.value as JavaClassResolver?
                    ?: throw UninitializedPropertyAccessException("lateinit property resolver has not been initialized")
                descriptor = resolver.resolveClass(classifier)
            }
            // A class that neither the class map nor the resolver can turn into a descriptor
            // throws here.
            typeConstructor = descriptor?.typeConstructor()
                ?: throw UnsupportedOperationException("Type not found: " + javaType.reflectType)
        } else {
            if (classifier !is ReflectTypeParameter) {
                throw IllegalStateException("Unknown classifier kind: " + classifier)
            }
            // Type parameters come from the parameter resolver; an unknown one gives a null
            // constructor, and the method returns null just below.
            val parameterDescriptor = (second as TypeParameterResolver).resolveParameter(classifier)
            typeConstructor = parameterDescriptor?.typeConstructor()
        }
        if (typeConstructor == null) {
            return null
        }
        // The lower bound of a flexible type is never nullable; otherwise nullable unless used for
        // an annotation parameter or as a supertype.
        val nullable: Boolean = if (flexibility == Flexibility.FLEXIBLE_LOWER_BOUND) {
            false
        } else {
            !forAnnotationParameter && usage != TypeUsage.SUPERTYPE
        }
        // Reuses the lower-bound type when the constructor matches, making the upper bound just
        // its nullable form.
        if (previous?.currentConstructor() == typeConstructor && !javaType.isRaw() && nullable) {
            return previous!!.withNullability(true)
        }
        // Raw when declared raw, or when type arguments are omitted for a generic classifier.
        var isRaw = true
        // Example: a Java List written with no arguments is raw, while String with no arguments is
        // not, because its constructor has no parameters.
        if (!javaType.isRaw()) {
            if (javaType.typeArguments().isEmpty()) {
                if (typeConstructor.getParameters().isEmpty()) {
                    isRaw = false
                }
            } else {
                isRaw = false
            }
        }
        val parameters = typeConstructor.getParameters()
        val arguments: List<TypeProjection>
        // Raw types get each parameter's erased upper bound, or a star projection when the
        // parameter is already being visited, which stops recursive bounds from looping.
        if (isRaw) {
            arguments = parameters.map { parameter ->
                val projection: TypeProjection
                if (com.bumptech.glide.e_2.E(parameter, null, attributes.visitedParameters)) {
                    projection = TypeUtils.starProjection(parameter, attributes)
                } else {
                    val storage = (context.components as JavaComponents).storage
                    // The bound is wrapped lazily through the storage, so it is worked out only
                    // when the projection needs it, after the current type is complete.
                    val bound = DeferredBound(this, parameter, attributes, typeConstructor, javaType, 0)
                    val wrapped = LazyWrappedType(storage, bound)
                    projection = ProjectionComputer.compute(
                        parameter,
                        TypeAttributes.copyWith(attributes, null, javaType.isRaw(), null, null, 59),
                        third as UpperBoundEraser,
                        wrapped,
                    )
                }
                projection
            }
        } else if (parameters.size == javaType.typeArguments().size) {
            // When the argument count matches the parameter count, each argument is converted
            // against its own parameter; a mismatch falls to the last branch, which gives every
            // parameter an error type.
            arguments = javaType.typeArguments().withIndex().map { (index, value) ->
                val argumentType = value as JavaType?
                val parameter = parameters[index] as TypeParameter
                // Arguments are converted as ordinary uses, not as annotation parameters or
                // supertypes, whatever this type's own attributes are.
                val argumentAttributes = AttributeDefaults.create(TypeUsage.COMMON, false, null, 7)
                val projection: TypeProjection
                if (argumentType is ReflectWildcardType) {
                    val bound = argumentType.bound()
                    val upperBounds = argumentType.wildcard.upperBounds
                    // A wildcard whose first upper bound is not Object is "? extends" (out);
                    // otherwise it is treated as "? super" (in).
                    val variance: Variance = if (upperBounds.firstOrNull() != Any::class.java) {
                        Variance.OUT_VARIANCE
                    } else {
                        Variance.IN_VARIANCE
                    }
                    // A bounded wildcard keeps its bound only when the parameter is invariant or
                    // has the same variance; conflicting variance becomes a star projection.
                    if (bound != null && (parameter.variance() == Variance.INVARIANT || variance == parameter.variance())) {
                        if (argumentType.bound() == null) {
                            throw IllegalArgumentException("Nullability annotations on unbounded wildcards aren't supported")
                        }
                        // The first nullability annotation on the wildcard, if any, is added to
                        // the converted bound's own annotations, so the projection keeps it.
                        val nullabilityAnnotation = LazyAnnotations(context, argumentType, false).firstOrNull { annotation ->
                            JvmAnnotationNames.nullabilityAnnotations.any {
                                (annotation as AnnotationDescriptor).annotationFqName() == it
                            }
                        } as AnnotationDescriptor?
                        var boundType = convertType(bound, AttributeDefaults.create(TypeUsage.COMMON, false, null, 7))
                        if (nullabilityAnnotation != null) {
                            val annotations = boundType.getAnnotations().plus(nullabilityAnnotation)
                            boundType = com.bumptech.glide.e_2.H(
                                boundType,
                                if (annotations.isEmpty()) NoAnnotations.EMPTY else AnnotationList(annotations, 0),
                            )
                        }
                        projection = com.bumptech.glide.e_2.m(boundType, variance, parameter)
                    } else {
                        projection = TypeUtils.starProjection(parameter, argumentAttributes)
                    }
                } else {
                    val invariant = Variance.INVARIANT
                    // A plain argument becomes an invariant projection of its converted type, e.g.
                    // List<String> gives a String projection with no variance.
                    projection = TypeProjectionImpl(convertType(argumentType, argumentAttributes), invariant)
                }
                projection
            }.toList()
        } else {
            // Example: Map<K,V> written with one argument gives two error projections named after
            // K and V, so the type is still built and the error shows only in its arguments.
            arguments = parameters.map { parameter ->
                val errorType = ErrorTypes.create(
                    ErrorKind.MISSED_TYPE_ARGUMENT_FOR_TYPE_PARAMETER,
                    parameter.getName().asString(),
                )
                TypeProjectionImpl(errorType)
            }.toList()
        }
        return TypeFactory.simpleType(attributeSet, typeConstructor, arguments, nullable)
    }

    /**
     * Opens one output track per caption format given at construction and stores it at that
     * format's index. Each track gets a format that copies the caption format's fields under the
     * TS container type. Calling this again opens new tracks and overwrites the stored ones.
     */
    fun addClosedCaptionTracks(extractorOutput: ExtractorOutput, closedCaptionInfoByTrackIndex: TrackIdGenerator) {
        // Each closed-caption format gets its own new track, stored at the same index as its
        // format in the list.
        for (i in (second as Array<TrackOutput?>).indices) {
            // A fresh id is generated and checked for each caption, so caption tracks never share
            // an id.
            closedCaptionInfoByTrackIndex.generateNewId()
            closedCaptionInfoByTrackIndex.checkReady()
            val trackOutput: TrackOutput = extractorOutput.track(closedCaptionInfoByTrackIndex.trackId, 3)
            val closedCaptions = (first as List<*>)[i] as b_2
            val captionMimeType: String? = closedCaptions.n
            val isCea: Boolean =
                ("application/cea-608" == captionMimeType) || ("application/cea-708" == captionMimeType)
            // Only CEA-608 and CEA-708 caption types are accepted; any other type fails this
            // check.
            u0_2.e("Invalid closed caption MIME type provided: " + captionMimeType, isCea)
            var id: String? = closedCaptions.a
            // Formats without an id take the id generated for their track.
            if (id == null) {
                closedCaptionInfoByTrackIndex.checkReady()
                id = closedCaptionInfoByTrackIndex.formatId
            }
            val format = FormatBuilder()
            format.id = id
            format.containerMimeType = MimeTypes.normalize("video/mp2t")
            format.sampleMimeType = MimeTypes.normalize(captionMimeType)
            format.selectionFlags = closedCaptions.e
            format.language = closedCaptions.d
            format.accessibilityChannel = closedCaptions.I
            format.initializationData = closedCaptions.q
            TrackFormats.applyFormat(format, trackOutput)
            (second as Array<TrackOutput?>)[i] = trackOutput
        }
    }

    /**
     * Encodes one object into the stream using the object encoder registered for its exact runtime
     * class; a subclass of a registered class finds no entry and throws.
     */
    @Throws(IOException::class)
    fun encodeTo(v: Any?, media: ByteArrayOutputStream) {
        val valueEncoders = third as HashMap<*, *>
        val objectEncoders = second as HashMap<*, *>
        val fallbackEncoder = first as DefaultEncoder
        // The context is given all three encoder tables, so values nested in the object can be
        // encoded through it.
        val context = StreamEncoderContext(media, objectEncoders, valueEncoders, fallbackEncoder)
        // A null value writes nothing; a type with no registered object encoder throws.
        if (v != null) {
            val encoder = objectEncoders[v.javaClass] as ObjectEncoder<Any>?
                ?: throw EncodingException("No encoder for " + v.javaClass.toString())
            encoder.encode(v, context)
        }
    }

    /**
     * Performs a blocking HTTPS GET. The query map is appended to the URL and the header map is
     * added as request properties. The response code and the UTF-8 body are returned.
     */
    @Throws(IOException::class)
    fun execute(): HttpResponse {
        val threads = Workers.threads
        // Must not run on the main thread because the request blocks on the network.
        WorkerThreads.checkThread(threads::isBlockingThread, NotMainThreadMessage.INSTANCE)
        var body: String? = null
        var stream: InputStream? = null
        var connection: HttpsURLConnection? = null
        try {
            val url = appendQueryParameters(first as String, second as HashMap<*, *>)
            val message = "GET Request URL: " + url
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null)
            }
            // The cast to HttpsURLConnection requires an https URL; an http URL throws
            // ClassCastException.
            connection = URL(url).openConnection() as HttpsURLConnection
            // Both read and connect wait at most 10 seconds.
            connection.readTimeout = 10000
            connection.connectTimeout = 10000
            connection.requestMethod = "GET"
            for (entry in (third as HashMap<*, *>).entries) {
                connection.addRequestProperty(entry.key as String?, entry.value as String?)
            }
            connection.connect()
            val responseCode = connection.responseCode
            // For error codes such as 404, inputStream throws an IOException, so those end as an
            // exception rather than as a response with a body; the finally still disconnects.
            stream = connection.inputStream
            if (stream != null) {
                val reader: Reader = BufferedReader(InputStreamReader(stream, "UTF-8"))
                val buffer = CharArray(8192)
                val builder = StringBuilder()
                while (true) {
                    val read = reader.read(buffer)
                    if (read == -1) {
                        break
                    }
                    builder.append(buffer, 0, read)
                }
                body = builder.toString()
            }
            // The body stays null when the connection gives no input stream; the stream and
            // connection are closed in every case.
            return HttpResponse(responseCode, body)
        } finally {
            stream?.close()
            connection?.disconnect()
        }
    }

    /**
     * The position of the input set by the latest prepare, or -1 before the first prepare.
     */
    fun getPosition(): Long {
        val input = third as DefaultInput?
        return if (input != null) input.position else -1L
    }

    @Throws(IOException::class)
    fun hasNextLine(): Boolean {
        // A line already read and not yet consumed is returned first, then queued lines, then
        // non-blank trimmed lines from the reader.
        if ((first as String?) != null) {
            // Repeated calls without nextLine keep returning true for the same line, without
            // reading further.
            return true
        }
        val pendingLines = third as ArrayDeque<String?>
        if (!pendingLines.isEmpty()) {
            // A queued line is served as it is, without trimming or skipping blanks.
            val line: String = pendingLines.poll()!!
            first = line
            return true
        }
        var trimmed: String
        // Example: the reader lines " a ", "" and "b" are served as "a" and then "b".
        do {
            val line: String? = (second as BufferedReader).readLine()
            // first is set to the raw line before the null check, so at the end of input it is
            // left null.
            first = line
            if (line == null) {
                return false
            }
            // Trims every character at or below space, so blank lines are skipped, not returned.
            trimmed = line.trim { it <= ' ' }
            first = trimmed
        } while (trimmed.isEmpty())
        return true
    }

    /**
     * Sets up the read of one stream. It wraps the reader in a fresh input covering position and
     * length, picks an extractor on the first call only, and starts it with the output. Later
     * calls swap the input and return early, so start runs once per holder.
     */
    fun prepare(
        reader: DataReader,
        uri: Uri,
        responseHeaders: Map<*, *>,
        position: Long,
        length: Long,
        output: OutputSink,
    ) {
        val input = DefaultInput(reader, position, length)
        third = input
        // The extractor is chosen only once; later calls reuse it and only replace the input.
        if ((second as Extractor?) != null) {
            return
        }
        val extractors: Array<Extractor> = (first as ExtractorsFactory).createExtractors(uri, responseHeaders)
        val sniffFailures = com.google.common.collect.N_2.A(extractors.size)
        // With exactly one extractor there is nothing to choose between, so it is used without
        // sniffing.
        if (extractors.size != 1) {
            for (extractor in extractors) {
                try {
                    // The first extractor whose sniff accepts the input wins and stops the loop;
                    // each refusal collects its sniffFailureDetails for the error below.
                    if (extractor.sniff(input)) {
                        second = extractor
                        break
                    }
                    sniffFailures.e(extractor.sniffFailureDetails())
                } catch (e: EOFException) {
                    // A truncated input rules out this extractor only.
                } finally {
                    // After each sniff attempt the input must either have produced a chosen
                    // extractor or still sit at the start position, so the next extractor sniffs
                    // from the same bytes.
                    u0_2.k((second as Extractor?) != null || input.position == position)
                    // Peeking is reset after every attempt, including EOF, so each extractor
                    // sniffs from the start of the stream.
                    input.peekPosition = 0
                }
            }
            if ((second as Extractor?) == null) {
                // When every extractor refuses, the message lists their names joined by ", "
                // inside the parentheses, e.g. "(A, B)", and the collected failures go along with
                // the thrown exception.
                val joiner = ListJoiner(", ", 1)
                val names = com.google.common.collect.v.w(
                    com.google.common.collect.N_2.C(extractors),
                    NameFunction(11),
                ).iterator()
                val builder = StringBuilder()
                joiner.appendTo(builder, names)
                val message = "None of the available extractors (" + builder.toString() + ") could read the stream."
                val failures = sniffFailures.h()
                val exception = UnrecognizedFormatException(message, null, false, 1)
                com.google.common.collect.N_2.B(failures)
                throw exception
            }
        } else {
            second = extractors[0]
        }
        (second as Extractor).start(output)
    }

    /**
     * Runs when the tracked task ends, whether it succeeded or failed; the task's result is not
     * read, only the key and the future stored at construction.
     */
    override fun onComplete(task: Task<Any?>) {
        val pendingFutures = second as PendingRequests
        val key: String? = first as String?
        val future = third as ScheduledFuture<*>
        // The pending entry is removed under the map's lock before the timeout future is
        // cancelled; false lets a running timeout task finish.
        synchronized(pendingFutures.pending) {
            pendingFutures.pending.remove(key)
        }
        future.cancel(false)
    }

    /** Handles loss of the install-referrer service connection; dispatches by variant. */
    override fun onInstallReferrerServiceDisconnected() {
        when (kind) {
            // Kind 13 ends the client connection; every other kind only records a disconnect event
            // and leaves the connection as it is.
            13 -> (first as InstallReferrerClient).endConnection()
            else -> Helpers.trackEvent(
                (first as ReferrerSession).events,
                ReferrerEvent.GOOGLE_PLAY_SERVICE_DISCONNECTED,
            )
        }
    }

    /** Callback for install-referrer connection results; dispatches by variant. */
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        when (kind) {
            13 -> {
                // Kind 13 moves the work off the callback thread onto a new single-thread
                // executor, passing this holder and the response code to the task.
                Executors.newSingleThreadExecutor().execute(ReferrerTask(this, responseCode, 2))
            }

            else -> {
                // For the other kinds, the slots hold the session in first, the waiting
                // continuation in second and the client in third.
                val client = third as InstallReferrerClient
                val session = first as ReferrerSession
                Helpers.trackEvent(session.events, ReferrerEvent.GOOGLE_PLAY_SETUP_FINISHED)
                val continuation = second as Continuation<ReferrerDetails?>
                var referrerDetails: ReferrerDetails? = null
                // Any non-zero response code resumes with null rather than an exception, so the
                // waiting caller always continues.
                if (responseCode != 0) {
                    val msg: String = "Referrer setup error, responseCode is " + responseCode
                    ReferrerLogger.log(msg)
                    continuation.resumeWith(Result.success(null))
                } else {
                    val events = session.events
                    Helpers.trackEvent(events, ReferrerEvent.GOOGLE_PLAY_RESPONSE_CODE_OK)
                    // A RemoteException leaves the details null but still ends the connection and
                    // resumes the caller.
                    try {
                        referrerDetails = client.installReferrer
                        Helpers.trackEvent(events, ReferrerEvent.GOOGLE_PLAY_GOT_REFERRER)
                    } catch (u: RemoteException) {
                        val m: String = "Error getting referrer, e=" + u.message
                        ReferrerLogger.log(m)
                    }
                    if (referrerDetails != null) {
                        Helpers.trackEvent(events, ReferrerEvent.GOOGLE_PLAY_REFERRER_NOT_NULL)
                    }
                    // On the success path the connection is ended before the caller resumes, so
                    // the caller gets the details only after the client is released.
                    client.endConnection()
                    continuation.resumeWith(Result.success(referrerDetails))
                }
            }
        }
    }

    /**
     * Returns the next line, trimmed and non-blank when it came from the reader, and throws
     * NoSuchElementException at the end of input.
     */
    @Throws(IOException::class)
    fun nextLine(): String? {
        if (!hasNextLine()) {
            throw NoSuchElementException()
        }
        // Clearing the field makes the next call read a new line.
        val r: String? = first as String?
        first = null
        return r
    }

    /**
     * The codec is removed from the controller only if it was registered here, so unknown or
     * repeat codecs are ignored.
     */
    fun unregisterCodec(mediaCodec: MediaCodec?) {
        if ((first as HashSet<*>).remove(mediaCodec)) {
            val controller = third as LoudnessCodecController?
            if (controller != null) {
                controller.removeMediaCodec(mediaCodec!!)
            }
        }
    }

    /**
     * Converts a Java array type. Primitive component arrays become the built-in primitive array
     * type for that primitive, and other arrays an Array of the converted component. Outside
     * annotation parameters the result is flexible between the non-null and the nullable form.
     */
    fun convertArrayType(arrayType: ReflectArrayType, attributes: TypeAttributes, isVararg: Boolean): UnwrappedType {
        val componentType = arrayType.componentType
        val primitiveType = componentType as? ReflectPrimitiveType
        val primitiveKind: PrimitiveKind?
        if (primitiveType != null) {
            val clazz: Class<*> = primitiveType.primitiveClass
            // void has no primitive array kind, so it falls through to an ordinary array of its
            // converted type.
            primitiveKind = if (clazz != Void.TYPE) {
                JvmPrimitive.forName(clazz.name).primitiveType()
            } else {
                null
            }
        } else {
            primitiveKind = null
        }
        val context = first as ResolverContext
        val annotations = LazyAnnotations(context, arrayType, true)
        val components = context.components as JavaComponents
        val forAnnotationParameter = attributes.forAnnotationParameter
        if (primitiveKind != null) {
            val primitiveArray = components.module.builtIns.primitiveArrayType(primitiveKind)
            // The primitive array's own annotations and the Java array's annotations are combined
            // into one list for the result.
            val annotationList = listOf(primitiveArray.getAnnotations(), annotations)
            val simpleType = com.bumptech.glide.e_2.H(primitiveArray, AnnotationList(annotationList, 1)) as SimpleType
            return if (!forAnnotationParameter) TypeFactory.flexibleType(simpleType, simpleType.withNullability(true)) else simpleType
        }
        // The component is converted as an ordinary use, keeping only the annotation-parameter
        // flag from the array's attributes.
        val componentKotlinType = convertType(
            componentType,
            AttributeDefaults.create(TypeUsage.COMMON, forAnnotationParameter, null, 6),
        )
        // Annotation parameters get a plain array, out-projected for varargs; elsewhere arrays are
        // flexible between invariant and out-projected nullable.
        if (forAnnotationParameter) {
            val variance = if (isVararg) Variance.OUT_VARIANCE else Variance.INVARIANT
            return components.module.builtIns.arrayType(variance, componentKotlinType, annotations)
        }
        return TypeFactory.flexibleType(
            components.module.builtIns.arrayType(Variance.INVARIANT, componentKotlinType, annotations),
            components.module.builtIns.arrayType(Variance.OUT_VARIANCE, componentKotlinType, annotations)
                .withNullability(true),
        )
    }

    /**
     * The entry point of the conversion. Primitives map to built-in primitive types, with void
     * becoming Unit. Classifier types go through convertJavaType and arrays through
     * convertArrayType. Wildcards use their bound or Any?, and a null type also gives Any?.
     */
    fun convertType(d_: JavaType?, a_: TypeAttributes): KotlinType {
        var name: PrimitiveKind? = null
        val typeVariable = first as ResolverContext
        val r: KotlinType
        if (d_ is ReflectPrimitiveType) {
            val clazz: Class<*> = d_.primitiveClass
            if (clazz != Void.TYPE) {
                name = JvmPrimitive.forName(clazz.name).primitiveType()
            }
            if (name != null) {
                r = (typeVariable.components as JavaComponents).module.builtIns.primitiveType(name)
            } else {
                r = (typeVariable.components as JavaComponents).module.builtIns.unitType()
            }
        } else if (d_ is ReflectClassifierType) {
            // disallowFlexible holds for ordinary uses, those that are neither an annotation
            // parameter nor a supertype; sized holds for raw types.
            val disallowFlexible: Boolean = !a_.forAnnotationParameter && a_.usage != TypeUsage.SUPERTYPE
            val sized: Boolean = d_.isRaw()
            val javaType = d_.reflectType
            // A non-raw type in a position that forbids flexibility converts once; all other cases
            // build a flexible type from a lower and an upper bound, raw ones as a raw flexible
            // type.
            if (!sized && !disallowFlexible) {
                val defaultType: SimpleType? = convertJavaType(d_, a_, null)
                if (defaultType != null) {
                    r = defaultType
                } else {
                    r = ErrorTypes.create(ErrorKind.UNRESOLVED_JAVA_CLASS, javaType.toString())
                }
            } else {
                // The lower bound is converted first and passed as previous to the upper-bound
                // call, which can reuse it. For example, Java String gives the lower bound String,
                // and the upper-bound call returns its nullable form String?, so the result is the
                // flexible String..String?.
                val h: SimpleType? = convertJavaType(d_, a_.withFlexibility(Flexibility.FLEXIBLE_LOWER_BOUND), null)
                if (h == null) {
                    r = ErrorTypes.create(ErrorKind.UNRESOLVED_JAVA_CLASS, javaType.toString())
                } else {
                    val defaultType: SimpleType? = convertJavaType(
                        d_,
                        a_.withFlexibility(Flexibility.FLEXIBLE_UPPER_BOUND),
                        h,
                    )
                    if (defaultType == null) {
                        r = ErrorTypes.create(ErrorKind.UNRESOLVED_JAVA_CLASS, javaType.toString())
                    } else if (sized) {
                        r = RawFlexibleType(h, defaultType)
                    } else {
                        r = TypeFactory.flexibleType(h, defaultType)
                    }
                }
            }
        } else if (d_ is ReflectArrayType) {
            r = convertArrayType(d_, a_, false)
        } else if (d_ is ReflectWildcardType) {
            val bound: JavaType? = d_.bound()
            if (bound != null) {
                r = convertType(bound, a_)
            } else {
                r = (typeVariable.components as JavaComponents).module.builtIns.nullableAnyType()
            }
        } else {
            if (d_ != null) {
                throw UnsupportedOperationException("Unsupported type: " + d_)
            }
            r = (typeVariable.components as JavaComponents).module.builtIns.nullableAnyType()
        }
        return r
    }

    /**
     * Builds a scheduler from the providers in first and second and the context held in third's
     * value; each call creates a new scheduler and asks both providers again.
     */
    override fun get(): Any {
        val backend = (first as Provider).get()
        val clock = (second as Provider).get() as Clock
        val context: Context = ((third as ValueHolder).value as ContextHolder).context
        return Scheduler(backend as Backend, clock, context)
    }

    /**
     * Downloads the connection's body into a temp file and checks its size against the stated
     * length, then moves the file onto the destination. Any failure deletes the temp file and
     * rethrows, so only a complete file ever reaches the destination name.
     */
    override fun handle(connection: HttpURLConnection): Any {
        val destination: File = first as File
        var tempDir: File? = second as File?
        if (tempDir == null) {
            tempDir = (third as Context).cacheDir
        }
        if (tempDir == null) {
            throw IllegalStateException("Can't create temp file, temp dir is null")
        }
        // The exists check below decides, because mkdirs also returns false for a directory that
        // already exists.
        tempDir.mkdirs()
        if (!tempDir.exists()) {
            throw IllegalStateException("Can't create temp dir " + tempDir.path)
        }
        // nanoTime keeps concurrent downloads into the same temp dir from sharing a file name.
        val tempFileName: String = "temp" + System.nanoTime()
        val tempFile = File(tempDir, tempFileName)
        val contentLength: Long = connection.contentLength.toLong()
        try {
            // use closes both streams even when copying fails midway, before the size check or the
            // catch runs.
            val downloadedFileSize: Long = connection.inputStream.use { input ->
                FileOutputStream(tempFile).use { output -> v0.g(input, output) }
            }
            // contentLength is -1 when the server sends no length; only a stated length is
            // compared with the downloaded size.
            if (contentLength != -1L && downloadedFileSize != contentLength) {
                // Example: a stated length of 1000 with 998 bytes downloaded throws here, and the
                // temp file is then removed.
                throw IllegalStateException("The downloaded file size does not match the stated size")
            }
            destination.parentFile?.mkdirs()
            val parent = destination.parentFile
            if (parent != null && parent.exists()) {
                // A failed rename is still accepted when the destination already exists with
                // content, which covers another download having already placed the file.
                if (!tempFile.renameTo(destination) && !(Helpers.fileExists(destination) && destination.length() > 0L)) {
                    throw IllegalStateException("Can't rename temp file")
                }
                return destination
            }
            throw IllegalStateException("Can't create target file dir " + destination.parentFile?.path)
        } catch (e: Throwable) {
            // Catching Throwable means even errors remove the partial temp file before they
            // propagate.
            Helpers.deleteFile(tempFile)
            throw e
        }
    }

    companion object {
        /**
         * Reads the referrer details from an already connected client and reports them with the
         * source "service"; a RemoteException from the read goes to the caller.
         */
        @JvmStatic
        @Throws(RemoteException::class)
        fun reportInstallReferrer(holder: TaggedHolder?, referrerClient: InstallReferrerClient) {
            val details: ReferrerDetails = referrerClient.installReferrer
            var hasInstallVersion: Boolean
            try {
                // Older referrer libraries lack getInstallVersion; then the version is null and
                // server timestamps are -1.
                hasInstallVersion = details.javaClass.getMethod("getInstallVersion") != null
            } catch (t: Throwable) {
                ErrorLog.record(t)
                hasInstallVersion = false
            }
            val installVersion: String?
            val clickTimestampServerSeconds: Long
            val beginTimestampServerSeconds: Long
            if (hasInstallVersion) {
                installVersion = details.installVersion
                clickTimestampServerSeconds = details.referrerClickTimestampServerSeconds
                beginTimestampServerSeconds = details.installBeginTimestampServerSeconds
            } else {
                installVersion = null
                clickTimestampServerSeconds = -1L
                beginTimestampServerSeconds = -1L
            }
            ReferrerReporter.report(
                details.installReferrer,
                "service",
                details.referrerClickTimestampSeconds,
                details.installBeginTimestampSeconds,
                installVersion,
                clickTimestampServerSeconds,
                beginTimestampServerSeconds,
            )
        }

        @JvmStatic
        fun reportSavedOpenUri(holder: TaggedHolder?, application: Application) {
            // Reports a saved open URI only when one was stored; the timestamps are -1 because
            // this source has none.
            val savedUri: String? = application.getSharedPreferences("install-openUri", 0).getString("openUri", null)
            if (savedUri != null) {
                ReferrerReporter.report(savedUri, "intent", -1L, -1L, null, -1L, -1L)
            }
        }

        /**
         * Builds the target URL by appending [queryParameters] (URL-encoded values) to [baseUrl],
         * inserting `?` or `&` as appropriate depending on whether the base URL already has a query
         * string.
         *
         * @param baseUrl the base URL string.
         * @param queryParameters map of query parameter keys and (nullable) string values.
         * @return The final URL string with appended query parameters, or [baseUrl] unchanged when
         * the built query is empty.
         */
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun appendQueryParameters(baseUrl: String, queryParameters: HashMap<*, *>): String {
            val query: StringBuilder = StringBuilder()
            val iterator = queryParameters.entries.iterator()
            // Calls next() before checking hasNext(), so an empty map throws
            // NoSuchElementException and the empty-query branch below is only reached when the
            // single key and value render as "=" cannot happen; callers must pass at least one
            // entry.
            var entry = iterator.next()
            // A null value renders as empty, so {a: null} gives "a=".
            query.append(entry.key as String?).append("=").append(
                if (entry.value != null) URLEncoder.encode(entry.value as String?, "UTF-8") else ""
            )
            while (iterator.hasNext()) {
                entry = iterator.next()
                query.append("&").append(entry.key as String?).append("=").append(
                    if (entry.value != null) URLEncoder.encode(entry.value as String?, "UTF-8") else ""
                )
            }
            val appendingQueryParameters: String = query.toString()
            return if (appendingQueryParameters.isEmpty()) {
                baseUrl
            } else if (baseUrl.contains("?")) {
                // A base URL already ending in "&" gets the query appended directly; otherwise "&"
                // is inserted. Example: "a?x=1" with {y: "2"} gives "a?x=1&y=2".
                baseUrl + (if (baseUrl.endsWith("&")) appendingQueryParameters else ("&" + appendingQueryParameters))
            } else {
                baseUrl + "?" + appendingQueryParameters
            }
        }
    }
}
