/*
 * Keeps two untyped slots, first and second, whose contents each constructor fixes together with
 * kind. Every member casts them back to what its role expects, so a member called on an instance
 * built for another role fails at its first cast. The roles include a name resolver over string
 * and qualified-name tables, load callbacks that report to a source generator, serializer caches
 * keyed by Java class, a grouped map kept as a circular linked list behind a sentinel head, and a
 * reference-counted write-lock registry. The cache, map and lock roles mutate their slot contents
 * in place.
 */
package app.misc

import android.os.Bundle
import android.os.RemoteException
import android.util.Log

import annotations.AnnotationLoader

import binaryclass.AnnotationArgumentVisitor
import binaryclass.AnnotationVisitor
import binaryclass.ClassDataReader
import binaryclass.DescriptorTransform
import binaryclass.MemberSignature
import binaryclass.SignatureBuilder

import bitmappool.LinkedEntry
import bitmappool.PoolKey

import checks.Preconditions

import com.dalralin.android.profile.ProfileFragment
import com.dalralin.android.profile.ProfilePageFragment
import com.dalralin.android.profile.ProfilePageHolder
import com.google.android.gms.internal.ads.I_2
import com.google.android.gms.internal.measurement.zzde
import com.google.android.gms.internal.measurement.zzo
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.model.v0

import configerrors.ConfigClientException

import diskcache.WriteLock

import engine.RunReason
import engine.SourceGenerator

import enhancement.SignatureEnhancementBuilder

import extractors.Extractor

import finders.ClassData
import finders.ClassDataFinder

import functions.BinaryFunction
import functions.UnaryFunction

import io.bidmachine.u0_2

import items.ProfileItem

import iterables.CollectionSizes
import iterables.IterableJoiner

import java.lang.ref.SoftReference
import java.lang.reflect.Constructor
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

import jvmmapping.ClassMapping

import listeners.ListListener
import listeners.ResultListener

import loading.ClassLoaderFinder

import measurement.MeasurementService
import measurement.ParameterLookup
import measurement.ParameterStore

import modelloading.LoadData

import names.ClassId
import names.SimpleName

import org.json.JSONException

import app.dispatch4.ActionRunnable

import pendingtasks.PendingTaskTracker

import protos.QualifiedName
import protos.QualifiedNameKind
import protos.QualifiedNameTable
import protos.StringTable

import providers.ComponentProvider

import reflection.ClassRef
import reflection.TypeRef

import reflectclass.SourceElement
import reflectids.ClassIds

import resolve.NameResolver

import runnables.SharedHelper
import runnables.TaskRunnable

import serializercache.CacheEntry
import serializercache.ClassValueMap
import serializercache.ParametrizedCache
import serializercache.SerializerHolder
import serializercache.TypeKey

import serializers.Serializer

import signatures.EnhancementInfo
import syrovik.FunctionBuilder
import signatures.TypeQualifiers

import tuples.ResultBox
import tuples.ValuePair
import tuples.ValueTriple

import uitasks.UiRunnable

import versions.MetadataVersion

/**
 * Library members (kotlin-reflect name tables, signature enhancement and class data lookups, kotlinx
 * serialization caches, Glide source generator callbacks, grouped bitmap pool map and disk cache write
 * locks, Firebase remote-config rollouts and measurement interceptors, ExoPlayer extension loader) and
 * profile page callbacks on types that exist nowhere, that the shrinker merged into
 * [DeleteAccountRequest], moved here unchanged.
 */
class DeleteAccountRequestLibraryParts : zzo, ParameterLookup, OnCompleteListener<Any?>, ResultListener, ListListener,
    AnnotationVisitor, ClassDataFinder, com.bumptech.glide.load.data.d_2<Any?>, NameResolver {
    /**
     * Selects the behaviour of the members that branch on it and fixes what first and second must
     * hold; every cast below assumes the pairing that the matching constructor sets up.
     */
    @JvmField
    val kind: Int

    /**
     * Public and mutable, yet every role here fills it once in a constructor. It holds the
     * sentinel LinkedEntry for the grouped map, the safeKey-to-lock HashMap for the lock registry,
     * and the factory function for the caches.
     */
    @JvmField
    var first: Any? = null

    /**
     * Paired with first. It holds the grouped map's key-to-entry HashMap, the lock registry's
     * SharedHelper(17), a cache map, or the extension loader's AtomicBoolean flag.
     */
    @JvmField
    var second: Any? = null

    /**
     * The only constructor that accepts arbitrary slot contents. Roles whose slots hold outside
     * objects depend on it, such as the LoadData and SourceGenerator read by d and h, or the two
     * config clients read by createRolloutsState.
     */
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    override fun isLocalClassName(index: Int): Boolean {
        // True when any step of the parent chain is a LOCAL name, not only the last one.
        return traverse(index).third as Boolean
    }

    override fun begin() {}

    override fun end() {}

    /**
     * Unlike h, the failure report carries generator.originalKey and no source key.
     */
    override fun d(exception: Exception) {
        val generator = second as SourceGenerator
        val loadData = first as LoadData
        // loadingData is read once into a local, so the identity comparison works on a single
        // snapshot.
        val current = generator.loadingData
        // Identity check: a failure from a LoadData that is no longer the generator's current load
        // is dropped, so a superseded fetch cannot report over a newer one.
        if (current != null && current === loadData) {
            val fetcher = loadData.fetcher
            generator.callback.onDataFetcherFailed(generator.originalKey, exception, fetcher, fetcher.c())
        }
    }

    override fun findClassData(classId: ClassId): ClassData? {
        // Needs second to be the ClassDataReader and first the ClassLoaderFinder, a pairing only
        // the three-argument constructor can give.
        val reader = second as ClassDataReader
        // A null from v0.n ends the lookup with null before the reader is consulted.
        val kotlinClass = v0.n(first as ClassLoaderFinder, classId, MetadataVersion) ?: return null
        ClassIds.classIdOf(kotlinClass.klass).equals(classId)
        return reader.readClassData(kotlinClass)
    }

    /**
     * With the traverse example this gives "a/b/Outer.Inner"; with no package parts just
     * "Outer.Inner".
     */
    override fun getQualifiedClassName(index: Int): String {
        val parts = traverse(index)
        val packageParts = parts.first as List<*>
        val className = IterableJoiner.join(parts.second as List<*>, ".", null, null, null, 62)
        return if (!packageParts.isEmpty()) {
            IterableJoiner.join(packageParts, "/", null, null, null, 62) + "/" + className
        } else {
            className
        }
    }

    /**
     * Every call starts a new, unpooled thread that runs TaskRunnable with this instance and the
     * list, so the caller returns before the list is handled.
     */
    override fun onItemsLoaded(list: List<*>) {
        Thread(TaskRunnable(22, this, list)).start()
    }

    override fun getString(index: Int): String {
        // Kind 23 layout: first is the StringTable, indexed directly with the caller's index.
        return (first as StringTable).strings[index] as String
    }

    override fun h(data: Any?) {
        val generator = second as SourceGenerator
        val loadData = first as LoadData
        val current = generator.loadingData
        // Same identity guard as the failure path; results of a superseded load are ignored.
        if (current != null && current === loadData) {
            val strategy = generator.helper.diskCacheStrategy
            // Null data always goes straight to onDataFetcherReady. Only non-null data that the
            // disk strategy accepts is parked in dataToCache and the job is rescheduled.
            if (data != null && strategy.isDataCacheable(loadData.fetcher.c())) {
                // On this path the data is only stored in dataToCache and the job rescheduled;
                // onDataFetcherReady is not called.
                generator.dataToCache = data
                generator.callback.reschedule(RunReason.SWITCH_TO_SOURCE_SERVICE)
            } else {
                val fetcher = loadData.fetcher
                // Reports with loadData.sourceKey as the key and generator.originalKey as the last
                // argument.
                generator.callback.onDataFetcherReady(loadData.sourceKey, data, fetcher, fetcher.c(), generator.originalKey)
            }
        }
    }

    fun addFunction(name: String, block: UnaryFunction) {
        // The map is mutated directly, so every signature added here is visible through the
        // builder passed to the kind-8 constructor.
        val signatures: MutableMap<String, EnhancementInfo> =
            (second as SignatureEnhancementBuilder).signatures as LinkedHashMap<String, EnhancementInfo>
        // block runs before any builder field is read, so it alone decides the parameters and the
        // return type.
        val builder = FunctionBuilder(this, name)
        block.invoke(builder)
        val parameters = builder.parameters
        // Types and qualifiers are filled in the same parameter order, so qualifier i belongs to
        // parameter i.
        val parameterTypes = ArrayList<String>(CollectionSizes.sizeOrDefault(parameters, 10))
        for (parameter in parameters) {
            parameterTypes.add((parameter as ValuePair).first as String)
        }
        val returnType = builder.returnType.first as String
        val functionName = builder.functionName
        // Parameter types are joined with no separator. A one-character return type is kept as is;
        // a longer one is passed to I_2.k with "L" and ';'. With no parameters and return "V" this
        // gives "name()V".
        val descriptor = StringBuilder().append(functionName).append('(')
            .append(IterableJoiner.join(parameterTypes, "", null, null, DescriptorTransform, 30))
            .append(')').append(if (returnType.length > 1) I_2.k(';', "L", returnType) else returnType).toString()
        // first is the class name given to the kind-8 constructor, and every signature added by
        // this instance starts from it.
        val signature = SignatureBuilder.signature(first as String, descriptor)
        val returnQualifiers = builder.returnType.second as TypeQualifiers
        val parameterQualifiers = ArrayList<TypeQualifiers>(CollectionSizes.sizeOrDefault(parameters, 10))
        for (parameter in parameters) {
            parameterQualifiers.add((parameter as ValuePair).second as TypeQualifiers)
        }
        // A later call with the same signature replaces the earlier info.
        signatures.put(signature, EnhancementInfo(returnQualifiers, parameterQualifiers))
    }

    /**
     * Kind 24 keeps one soft-referenced holder per class in a ClassValueMap entry. Any other kind
     * goes through a ConcurrentHashMap keyed by Java class, whose holders are held strongly and
     * never evicted here.
     */
    fun serializerFor(type: ClassRef): Serializer {
        when (kind) {
            24 -> {
                val entry = (second as ClassValueMap).get(ClassMapping.javaClassOf(type)) as CacheEntry
                var holder: Any? = entry.ref.get()
                if (holder == null) {
                    // Re-read under the entry's lock so racing threads build one holder. The soft
                    // reference may be cleared under memory pressure, and the next call then
                    // rebuilds it.
                    synchronized(entry) {
                        holder = entry.ref.get()
                        if (holder == null) {
                            // The factory runs at most once per entry while the soft reference
                            // stays set. After the reference is cleared, the next call runs it
                            // again.
                            holder = SerializerHolder((first as UnaryFunction).invoke(type) as Serializer)
                            entry.ref = SoftReference(holder)
                        }
                    }
                }
                return (holder as SerializerHolder).serializer
            }
            else -> {
                // Shared branch for every kind except 24. With kind 26, second is the
                // ConcurrentHashMap that this cast expects.
                val cache = second as ConcurrentHashMap<Any, Any>
                val typeClass = ClassMapping.javaClassOf(type)
                var holder = cache[typeClass]
                if (holder == null) {
                    // The factory runs before putIfAbsent, so a thread that loses the race has
                    // built a serializer that is then discarded.
                    holder = SerializerHolder((first as UnaryFunction).invoke(type) as Serializer)
                    // The factory may run in several threads at once, but only the first stored
                    // holder is kept and every caller returns its serializer.
                    val previous = cache.putIfAbsent(typeClass, holder)
                    if (previous != null) {
                        holder = previous
                    }
                }
                return (holder as SerializerHolder).serializer
            }
        }
    }

    override fun visitAnnotation(classId: ClassId, source: SourceElement): AnnotationArgumentVisitor? {
        val result = second as ArrayList<Any?>
        // The loader receives classId, source and the collection held in second, and its return
        // value is passed back unchanged.
        return (first as AnnotationLoader).loadAnnotation(classId, source, result)
    }

    /**
     * Returns the last value stored under key, or null, and moves the key's entry to just after
     * the head. removeLast drains from the tail, so recently requested keys are drained last.
     */
    fun get(key: PoolKey): Any? {
        val entries = second as HashMap<Any?, Any?>
        var entry = entries[key] as LinkedEntry?
        if (entry == null) {
            entry = LinkedEntry(key)
            entries.put(key, entry)
        } else {
            // The map keeps the key it first stored, so the incoming equal key goes to offer().
            key.offer()
        }
        // Unlink the entry and move it right after the head.
        val prev = entry.prev
        prev.next = entry.next
        entry.next.prev = prev
        // Example: with head H and order H, A, B, a get on B leaves H, B, A.
        entry.prev = first as LinkedEntry
        // Must follow the previous line: entry.prev is now the head, so this reads the head's old
        // successor.
        entry.next = entry.prev.next
        entry.next.prev = entry
        entry.prev.next = entry
        val values = entry.values
        val size = if (values != null) values.size else 0
        // Values leave in LIFO order. An entry left empty stays linked until removeLast unlinks
        // it.
        return if (size > 0) entry.values.removeAt(size - 1) else null
    }

    /**
     * Uses two cache levels. Per Java class there is a ParametrizedCache, and inside it a map from
     * the list of TypeKeys to a ResultBox. Kind 25 holds the first level in a soft-referenced
     * ClassValueMap entry; other kinds hold it in a ConcurrentHashMap.
     */
    fun parametrizedSerializerFor(type: ClassRef, types: ArrayList<*>): Any? {
        when (this.kind) {
            25 -> {
                val entry = (second as ClassValueMap).get(ClassMapping.javaClassOf(type)) as CacheEntry
                var cache: Any? = entry.ref.get()
                if (cache == null) {
                    synchronized(entry) {
                        cache = entry.ref.get()
                        if (cache == null) {
                            cache = ParametrizedCache()
                            entry.ref = SoftReference(cache)
                        }
                    }
                }
                val parametrizedCache = cache as ParametrizedCache
                // The key is a fresh list per call and matches by element-wise equality. An empty
                // type list gives an empty key shared by all such calls.
                val keys = ArrayList<TypeKey>(CollectionSizes.sizeOrDefault(types, 10))
                for (typeArgument in types) {
                    keys.add(TypeKey(typeArgument as TypeRef))
                }
                val serializers = parametrizedCache.serializers as ConcurrentHashMap<Any, Any>
                // The lookup relies on list equality. Two calls with equal type arguments in the
                // same order share one entry, while a different order makes a new one.
                var result = serializers[keys]
                if (result == null) {
                    var value: Any?
                    try {
                        value = (first as BinaryFunction).invoke(type, types) as Serializer
                    } catch (error: Throwable) {
                        // A throwing factory is not rethrown: u0_2.x(error) is boxed and cached
                        // like a success. Later calls with the same type arguments get that stored
                        // value without calling the factory again.
                        value = u0_2.x(error)
                    }
                    val boxed = ResultBox(value)
                    // If another thread stored first, its box wins and this one is discarded.
                    result = serializers.putIfAbsent(keys, boxed)
                    if (result == null) {
                        result = boxed
                    }
                }
                return (result as ResultBox).value
            }
            else -> {
                val caches = second as ConcurrentHashMap<Any, Any>
                val typeClass = ClassMapping.javaClassOf(type)
                var cache = caches[typeClass]
                if (cache == null) {
                    cache = ParametrizedCache()
                    // putIfAbsent keeps the first ParametrizedCache stored for the class, so
                    // racing threads all continue with the same inner map.
                    val previous = caches.putIfAbsent(typeClass, cache)
                    if (previous != null) {
                        cache = previous
                    }
                }
                val parametrizedCache = cache as ParametrizedCache
                val keys = ArrayList<TypeKey>(CollectionSizes.sizeOrDefault(types, 10))
                for (typeArgument in types) {
                    keys.add(TypeKey(typeArgument as TypeRef))
                }
                val serializers = parametrizedCache.serializers as ConcurrentHashMap<Any, Any>
                var result = serializers[keys]
                if (result == null) {
                    var value: Any?
                    try {
                        value = (first as BinaryFunction).invoke(type, types) as Serializer
                    } catch (error: Throwable) {
                        value = u0_2.x(error)
                    }
                    val boxed = ResultBox(value)
                    result = serializers.putIfAbsent(keys, boxed)
                    if (result == null) {
                        result = boxed
                    }
                }
                return (result as ResultBox).value
            }
        }
    }

    /**
     * Builds one assignment per entry of container.rolloutMetadata, each stamped with
     * container.templateVersion.
     */
    @Throws(ConfigClientException::class)
    fun createRolloutsState(container: ConfigContainer): com.google.firebase.remoteconfig.interop.rollouts.d_2 {
        val rolloutMetadata = container.rolloutMetadata
        val templateVersion = container.templateVersion
        val assignments = HashSet<Any>()
        var i = 0
        // i advances only after an entry is fully built; any JSONException leaves the loop through
        // the catch below.
        while (i < rolloutMetadata.length()) {
            try {
                val rollout = rolloutMetadata.getJSONObject(i)
                // getString throws for a missing rolloutId, which the outer catch turns into
                // ConfigClientException.
                val rolloutId = rollout.getString("rolloutId")
                val affectedKeys = rollout.getJSONArray("affectedParameterKeys")
                // More than one affected key only triggers this warning, and the extra keys are
                // dropped.
                if (affectedKeys.length() > 1) {
                    Log.w(
                        "FirebaseRemoteConfig",
                        String.format(
                            "Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
                            rolloutId, affectedKeys
                        )
                    )
                }
                // Only the first affected key is used; an empty array yields "".
                val parameterKey = affectedKeys.optString(0, "")
                // first is read before second. The value from first wins, and second is asked only
                // when first has no cache or no such key.
                val active = (first as ConfigCacheClient).getBlocking()
                var fallback: String? = null
                var value: String?
                if (active != null) {
                    value = try {
                        // getString throws for a missing key. Catching it here keeps one missing
                        // parameter from aborting the whole state the way the outer catch does.
                        active.configs.getString(parameterKey)
                    } catch (error: JSONException) {
                        null
                    }
                } else {
                    value = null
                }
                if (value == null) {
                    val defaults = (second as ConfigCacheClient).getBlocking()
                    if (defaults != null) {
                        try {
                            fallback = defaults.configs.getString(parameterKey)
                        } catch (error: JSONException) {
                        }
                    }
                    // Example: a key absent from first but holding "on" in second gives "on"; a
                    // key absent from both gives "".
                    value = if (fallback != null) fallback else ""
                }
                com.google.firebase.remoteconfig.interop.rollouts.e_2.a
                val builder = com.google.firebase.remoteconfig.interop.rollouts.b_2()
                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                builder.a = rolloutId
                // variantId is required in the same way, and a missing one aborts the whole state.
                val variantId = rollout.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }
                builder.b = variantId
                if (parameterKey == null) {
                    throw NullPointerException("Null parameterKey")
                }
                builder.c = parameterKey
                // value is never null here, because it falls back to "" when neither client has
                // the key.
                builder.d = value
                builder.e = templateVersion
                builder.f = builder.f or 1
                assignments.add(builder.a())
                i++
            } catch (error: JSONException) {
                // One malformed rollout aborts the whole state; no partial set is returned.
                throw ConfigClientException("Exception parsing rollouts metadata to create RolloutsState.", error)
            }
        }
        return com.google.firebase.remoteconfig.interop.rollouts.d_2(assignments)
    }

    fun createInstance(vararg args: Any?): Extractor? {
        // second is the AtomicBoolean that the kind-19 constructor creates as false, and first is
        // the source whose d() yields the constructor.
        val unavailable = second as AtomicBoolean
        // Once ClassNotFoundException is seen, the flag stays set and every later call returns
        // null without trying again. Other failures are rethrown each time.
        val constructor: Constructor<*>? = synchronized(unavailable) {
            // The check and the lookup both run under the flag's monitor, so only one thread at a
            // time calls d().
            if (!(second as AtomicBoolean).get()) {
                try {
                    (first as com.facebook.appevents.m).d()
                } catch (error: ClassNotFoundException) {
                    (second as AtomicBoolean).set(true)
                    null
                } catch (error: Exception) {
                    throw RuntimeException("Error instantiating extension", error)
                }
            } else {
                null
            }
        }
        // A null constructor means the class was not found, either now or on an earlier call.
        if (constructor == null) {
            return null
        }
        try {
            // args must match the constructor's parameters; any failure here becomes
            // IllegalStateException.
            return constructor.newInstance(*args) as Extractor
        } catch (error: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", error)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val tracker = first as PendingTaskTracker
        val source = second as TaskCompletionSource<*>
        // Locking on tracker.lock orders this removal with any other code that uses the same lock
        // around pendingSources.
        synchronized(tracker.lock) {
            // Runs on any completion, success, failure or cancel, so the source never stays
            // pending. The removal holds the tracker's lock.
            tracker.pendingSources.remove(source)
        }
    }

    override fun onError(message: String) {
        // For kinds 9 and 11, UI work is posted only while the fragment is added. The other kind
        // posts unconditionally.
        when (kind) {
            9 -> {
                val fragment = second as ProfileFragment
                if (fragment.isAdded) {
                    fragment.hostActivity.runOnUiThread(UiRunnable(this, 1))
                }
            }
            11 -> {
                val holder = second as ProfilePageHolder
                if ((holder.fragment as ProfilePageFragment).isAdded) {
                    (holder.fragment as ProfilePageFragment).hostActivity.runOnUiThread(ActionRunnable(this, 23))
                }
            }
        }
    }

    /**
     * Uses the same added-fragment guard as onError. Kind 9 reads first as a String and kind 11
     * reads it as a ProfileItem for the posted task; any other kind does nothing.
     */
    override fun onSuccess() {
        when (kind) {
            9 -> {
                val fragment = second as ProfileFragment
                if (fragment.isAdded) {
                    fragment.hostActivity.runOnUiThread(TaskRunnable(21, this, first as String))
                }
            }
            11 -> {
                val holder = second as ProfilePageHolder
                if ((holder.fragment as ProfilePageFragment).isAdded) {
                    (holder.fragment as ProfilePageFragment).hostActivity.runOnUiThread(
                        TaskRunnable(25, this, first as ProfileItem)
                    )
                }
            }
        }
    }

    fun interceptEvent(params: Bundle, origin: String, name: String, timestamp: Long) {
        // A RemoteException ends delivery of this event. It is only logged when the service field
        // is non-null; otherwise it is dropped silently.
        try {
            (first as zzde).zzf(origin, name, params, timestamp)
        } catch (error: RemoteException) {
            val service = (second as AppMeasurementDynamiteService).a
            if (service != null) {
                val logger = service.logger
                MeasurementService.checkInitialized(logger)
                logger.warning.log("Event interceptor threw exception", error)
            }
        }
    }

    /**
     * Appends value to key's group. A new key is linked at the tail, so it is the first group
     * removeLast visits.
     */
    fun put(key: PoolKey, value: Any?) {
        val entries = second as HashMap<Any?, Any?>
        // Example: with head H and order H, A, a put for a new key B gives H, A, B, while a put
        // for A only appends to A's values.
        var entry = entries[key] as LinkedEntry?
        if (entry == null) {
            entry = LinkedEntry(key)
            entry.prev = entry
            // Link the new entry right before the head, i.e. at the tail.
            val head = first as LinkedEntry
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            // Must follow the assignment of entry.prev, which now holds the head's old tail.
            entry.prev.next = entry
            entries.put(key, entry)
        } else {
            key.offer()
        }
        if (entry.values == null) {
            // The values list is created on first use, and get and removeLast treat a null list as
            // empty.
            entry.values = ArrayList()
        }
        entry.values.add(value)
    }

    /**
     * Reference-counted release: the count drops under this object's monitor. At zero the lock
     * leaves the map and goes to offer(). The lock itself is unlocked after the monitor is left.
     */
    fun release(safeKey: String) {
        val writeLock = synchronized(this) {
            val found = (first as HashMap<Any?, Any?>)[safeKey]
            // A safeKey that is not in the map fails this check before any count changes.
            Preconditions.checkNotNull(found, "Argument must not be null")
            val lock = found as WriteLock
            val holders = lock.interestedThreads
            // A count below 1 means more releases than acquisitions; the count never goes
            // negative.
            if (holders < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: " + safeKey +
                        ", interestedThreads: " + lock.interestedThreads
                )
            }
            // Example: count 2 becomes 1 and the lock stays mapped. Count 1 becomes 0, so the lock
            // is removed and offered to second. Either way it is unlocked after the monitor is
            // left.
            lock.interestedThreads = holders - 1
            if (holders - 1 == 0) {
                val removed = (first as HashMap<Any?, Any?>).remove(safeKey) as WriteLock
                // The map entry for safeKey must be the same lock whose count just reached zero.
                if (!removed.equals(lock)) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: " + lock +
                            ", but actually removed: " + removed + ", safeKey: " + safeKey
                    )
                }
                (second as SharedHelper).offer(removed)
            }
            lock
        }
        writeLock.lock.unlock()
    }

    /**
     * Walks from the tail toward the head and returns the first value found. Each empty entry
     * passed is unlinked and its key removed and offered. Null means no group holds a value.
     */
    fun removeLast(): Any? {
        val head = first as LinkedEntry
        // Example: with order H, A holding one value, B empty, B is unlinked and its key removed
        // and offered, then A's value is returned.
        var entry = head.prev
        while (true) {
            val atHead = entry.equals(head)
            var value: Any? = null
            if (atHead) {
                return null
            }
            val values = entry.values
            val size = if (values != null) values.size else 0
            // Takes the newest value of the group, matching get's LIFO order.
            if (size > 0) {
                value = entry.values.removeAt(size - 1)
            }
            if (value != null) {
                return value
            }
            // The entry is empty: unlink it and drop its key.
            val prev = entry.prev
            prev.next = entry.next
            entry.next.prev = prev
            val entries = second as HashMap<Any?, Any?>
            val key = entry.key
            entries.remove(key)
            key.offer()
            // The unlinked entry's own links are not cleared, so prev still leads on toward the
            // head.
            entry = entry.prev
        }
    }

    /**
     * Kind 28 lists groups from head.next onward as {key:count}. Two keys holding 2 and 0 values
     * print "GroupedLinkedMap( {a:2}, {b:0} )".
     */
    override fun toString(): String {
        when (kind) {
            28 -> {
                val builder = StringBuilder("GroupedLinkedMap( ")
                val head = first as LinkedEntry
                var current = head.next
                var hadAtLeastOneItem = false
                while (!current.equals(head)) {
                    builder.append('{')
                    builder.append(current.key)
                    builder.append(':')
                    val values = current.values
                    builder.append(if (values != null) values.size else 0)
                    builder.append("}, ")
                    current = current.next
                    hadAtLeastOneItem = true
                }
                if (hadAtLeastOneItem) {
                    // Strips the trailing ", " after the last group; with no groups the output is
                    // "GroupedLinkedMap(  )".
                    builder.delete(builder.length - 2, builder.length)
                }
                return builder.append(" )").toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Follows parentQualifiedName until -1, prepending each short name, so parts come out
     * outermost first. Example: Inner under class Outer under packages a.b gives packages [a, b]
     * and classes [Outer, Inner]. Other kinds are skipped, and a null kind throws.
     */
    fun traverse(index: Int): ValueTriple {
        val packageParts = LinkedList<String>()
        val classParts = LinkedList<String>()
        var local = false
        var current = index
        while (current != -1) {
            // current must be a valid position in the names table at every step, including each
            // parent index read from the table.
            val qualifiedName = (second as QualifiedNameTable).names[current] as QualifiedName
            val shortName = (first as StringTable).strings[qualifiedName.shortName] as String
            when (qualifiedName.kind!!) {
                QualifiedNameKind.CLASS -> classParts.addFirst(shortName)
                QualifiedNameKind.PACKAGE -> packageParts.addFirst(shortName)
                QualifiedNameKind.LOCAL -> {
                    classParts.addFirst(shortName)
                    local = true
                }
                else -> {}
            }
            current = qualifiedName.parentQualifiedName
        }
        return ValueTriple(packageParts, classParts, local)
    }

    fun visitMember(name: SimpleName, desc: String): com.google.firebase.messaging.o_2 {
        // name.asString() and desc are joined with nothing between them, so "get" and "()I" give
        // "get()I".
        val signature = MemberSignature(name.asString() + desc)
        // The returned visitor keeps this instance and the built signature.
        return com.google.firebase.messaging.o_2(this, signature)
    }

    /**
     * Null when the group or the key is missing, and also when the key maps to null.
     */
    override fun zza(key: String): String? {
        val map = (second as ParameterStore).groups[first as String] as Map<*, *>?
        if (map != null && map.containsKey(key)) {
            return map[key] as String?
        }
        return null
    }

    constructor(strings: StringTable, qualifiedNames: QualifiedNameTable) {
        // Kind 23 layout, read by traverse, getString and getQualifiedClassName: string table
        // first, qualified-name table second.
        this.kind = 23
        this.first = strings
        this.second = qualifiedNames
    }

    /**
     * Kind 29 sets up the lock map used by release. Every other kind gets an empty grouped map
     * whose head is LinkedEntry(null).
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            29 -> {
                first = HashMap<Any?, Any?>()
                // SharedHelper(17) receives each lock whose count reaches zero in release.
                second = SharedHelper(17)
            }
            else -> {
                first = LinkedEntry(null)
                // The head starts with no key. put links before it, and the walks in removeLast
                // and toString stop when they come back to it.
                second = HashMap<Any?, Any?>()
            }
        }
    }

    constructor(kind: Int, factory: UnaryFunction) {
        // Kind 26 stores its holders in a ConcurrentHashMap, matching serializerFor's shared
        // branch. Any other kind, such as 24, gets a ClassValueMap for the soft-referenced branch.
        this.kind = kind
        when (kind) {
            26 -> {
                first = factory
                second = ConcurrentHashMap<Any, Any>()
            }
            else -> {
                first = factory
                second = ClassValueMap()
            }
        }
    }

    constructor(provider: ComponentProvider) {
        // Kind 0 keeps the provider in first, and no member here branches on kind 0.
        this.kind = 0
        second = androidx.datastore.preferences.protobuf.a_2.r()
        first = provider
    }

    constructor(loader: AnnotationLoader, values: HashMap<*, *>, map: HashMap<*, *>) {
        this.kind = 16
        first = loader
        second = values
    }

    constructor(kind: Int, factory: BinaryFunction) {
        // Kind 27 stores per-class caches in a ConcurrentHashMap; other kinds, such as 25, get a
        // ClassValueMap.
        this.kind = kind
        when (kind) {
            27 -> {
                first = factory
                second = ConcurrentHashMap<Any, Any>()
            }
            else -> {
                first = factory
                second = ClassValueMap()
            }
        }
    }

    constructor(builder: SignatureEnhancementBuilder, className: String) {
        // Kind 8: second is the builder whose signatures map addFunction fills, and first is the
        // class name that prefixes every signature.
        this.kind = 8
        second = builder
        first = className
    }

    constructor(source: com.facebook.appevents.m) {
        // The flag starts false, so the first createInstance call attempts the constructor lookup.
        this.kind = 19
        first = source
        second = AtomicBoolean(false)
    }
}
