/*
 * Gathers unrelated callback implementations and static helpers on one class. Each member works
 * from its arguments or from static state of other classes, and only m combines others, by calling
 * the two version lookups on the loader it receives. The static helpers cover locale switching,
 * OMID parameter assembly, int products, signature building and a fixed rate table. The instance
 * members cover response status checks, module version queries, lazy creation of one shared
 * instance, stack trace trimming and settings JSON parsing. No call order is required.
 */
package app.media2

import ad.support.OmidHolder
import app.ads.DispatchHandler
import app.ads3.ConfirmedEmailViewModel
import app.cache.StoreCacheParamsAction
import app.di.ScreenCallbacks
import app.locale.LocaleUtils
import app.locales.LocaleListFactory
import app.log.Logger2
import app.network.ClickHandler
import app.tracking.internal.ResponseCallback
import app.tracking.internal.SessionTracker
import Bc.a0
import Bc.d0_2
import Bc.g0_2
import Bc.y_2
import Mb.W_2
import Vb.L_2
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.os.Looper
import android.text.TextUtils
import com.iab.omid.library.appodeal.adsession.VerificationScriptResource
import dc.w_2
import h0.u
import io.bidmachine.media3.common.b_2
import io.bidmachine.protobuf.rendering.RenderingTaskPermission
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The members of MediaHelper that belong to library code which the shrinker merged into the same
 * class: Media3's subtitle parser factory and DRM session manager (C9, Q8), Crashlytics' settings
 * parser and stack trace trimmer (D5, E5), Play's dynamite module loader (R3), Singular's response
 * check, OMID parameters, BidMachine's rendering permission, Facebook's instance holder, the
 * kotlin-reflect substitution, and the locale helper. Their types exist in no jar and no file of
 * this tree, and no app code reaches MediaHelper through them, so they stay out of the build
 * (build-excluded.txt).
 */
class MediaHelperLibraryParts(val kind: Int) : C9.j, D5.g, E5.a_2, StoreCacheParamsAction, ConfirmedEmailViewModel, ResponseCallback, Q8.h_2, ScreenCallbacks, R3.c_2, R3.d_2, ClickHandler {
    override fun b() {
    }

    /**
     * Only code decides the outcome: 200 returns true, while 204 or 500 both record "e104" and
     * return false. The error goes through the static SessionTracker.recordError.
     */
    override fun onResponse(sessionTracker: SessionTracker, code: Int, message: String): Boolean {
        // Any status other than 200, including other 2xx codes, is recorded as error "e104" and
        // rejected.
        if (code != 200) {
            SessionTracker.recordError("e104")
            return false
        }
        return true
    }

    companion object {

        @JvmStatic
        fun product(values: IntArray): Int {
            // An empty array has no seed value to start from, so it is rejected rather than given
            // a result of 1.
            if (values.size == 0) {
                throw UnsupportedOperationException("Empty array can't be reduced.")
            }
            var result = values[0]
            // The loop starts at 1 because values[0] seeds the result. A one-element array returns
            // that element, and the product wraps silently on Int overflow.
            for (index in Cb.g(1, values.size - 1, 1)) {
                result *= values[index]
            }
            return result
        }

        @JvmStatic
        fun applyLocale(context: Context, locale: Locale) {
            // The process-wide default changes before the comparison below. Code that formats with
            // Locale.getDefault therefore sees the new locale even when the resources are left
            // alone.
            Locale.setDefault(locale)
            val resources = context.resources
            val configuration = resources.configuration
            // Configuration is only rebuilt when the current locale differs. Locale.setDefault
            // above still runs in every case.
            if (LocaleUtils.getLocale(configuration) != locale) {
                // Configuration(Configuration) makes a copy, so the live configuration changes
                // only through updateConfiguration below.
                val configuration2 = Configuration(resources.configuration)
                // On API 24 and higher a full locale list is set, so fallbacks remain available.
                // Older versions accept a single locale.
                if (Build.VERSION.SDK_INT >= 24) {
                    // The requested locale goes first, followed by the system defaults.
                    val elements = arrayOf<Locale>(locale)
                    // A LinkedHashSet keeps insertion order and drops duplicates. If the requested
                    // locale is also a system default, it stays first and is not repeated later.
                    val linkedHashSet = LinkedHashSet<Locale>(jb.C_2.K(elements.size))
                    jb.q.q0(elements, linkedHashSet)
                    val localeList = LocaleList.getDefault()
                    val size = localeList.size()
                    val arrayList = ArrayList<Locale>(size)
                    for (i2 in 0 until size) {
                        arrayList.add(localeList.get(i2))
                    }
                    linkedHashSet.addAll(arrayList)
                    // Example: a requested fr-FR with a system list of en-US, fr-FR gives the
                    // array fr-FR, en-US.
                    val array: Array<Locale> = linkedHashSet.toTypedArray()
                    configuration2.setLocales(LocaleListFactory.create(*array))
                } else {
                    configuration2.setLocale(locale)
                }
                // Applies the copy to the same Resources object with its current display metrics,
                // so later lookups through this context use the new locale.
                resources.updateConfiguration(configuration2, resources.displayMetrics)
            }
        }

        @JvmStatic
        fun createSignature(internalName: String, methodName: String, parameters: String, returnType: String): L_2 {
            val name = kc.f_2.e(methodName)
            // The descriptor part is methodName, then the parameters in parentheses, then
            // returnType. For example, "run", "I" and "V" give "run(I)V".
            val signature = w_2.e(internalName, "$methodName($parameters)$returnType")
            return L_2(name, signature)
        }

        @JvmStatic
        fun createOmidParams(type: String, map: Map<*, *>?): OmidParams? {
            // OMID params are built only for type "om" (case-insensitive), an activated holder and
            // a non-empty map. In every other case the result is null.
            if (type.equals("om", ignoreCase = true) && OmidHolder.activated.get() && map != null && !map.isEmpty()) {
                var arrayList: ArrayList<VerificationScriptResource>? = null
                // The cast assumes the map stores a String or null under "verifications"; any
                // other value type throws ClassCastException.
                val str2 = map.get("verifications") as String?
                if (!TextUtils.isEmpty(str2)) {
                    // A malformed "verifications" string counts as absent instead of failing the
                    // call.
                    val jsonArray: JSONArray? = try {
                        JSONArray(str2)
                    } catch (th: Throwable) {
                        null
                    }
                    if (jsonArray != null && jsonArray.length() != 0) {
                        val arrayList2 = ArrayList<VerificationScriptResource>()
                        for (i in 0 until jsonArray.length()) {
                            // optJSONObject gives null for elements that are not objects. Such
                            // elements are skipped without a log entry, unlike unparsable URLs.
                            val jsonObject = jsonArray.optJSONObject(i)
                            if (jsonObject != null) {
                                // optString returns "" for a missing key, so an entry without a
                                // URL reaches URL(""), and the catch below logs and skips it.
                                val optString = jsonObject.optString("java_script_resource_url")
                                val optString2 = jsonObject.optString("vendor")
                                val optString3 = jsonObject.optString("verification_parameters")
                                try {
                                    // An entry whose URL cannot be parsed is logged and skipped,
                                    // and the remaining entries are still processed.
                                    val originalUrl = URL(optString)
                                    // Vendor and parameters are only used when both are present.
                                    // If either is missing, the resource is created from the URL
                                    // alone.
                                    if (TextUtils.isEmpty(optString2) || TextUtils.isEmpty(optString3)) {
                                        arrayList2.add(VerificationScriptResource.createVerificationScriptResourceWithoutParameters(originalUrl))
                                    } else {
                                        arrayList2.add(VerificationScriptResource.createVerificationScriptResourceWithParameters(optString2, originalUrl, optString3))
                                    }
                                } catch (th: Throwable) {
                                    Logger2.log(th)
                                }
                            }
                        }
                        // This is set even when every entry was skipped, so arrayList can be
                        // non-null yet empty; the isEmpty check below covers that case.
                        arrayList = arrayList2
                    }
                }
                // When no valid verification resource remains, the result is null even if
                // "skip_offset" is set.
                if (arrayList != null && !arrayList.isEmpty()) {
                    // The same String-or-null assumption applies here as for "verifications".
                    val str3 = map.get("skip_offset") as String?
                    var f: Float? = null
                    if (!TextUtils.isEmpty(str3)) {
                        try {
                            // skip_offset is read as milliseconds and converted to seconds, so
                            // "5000" gives 5.0f. A non-numeric value leaves the offset null.
                            f = str3!!.toLong() / 1000.0f
                        } catch (th2: Throwable) {
                        }
                    }
                    // The resources keep the order of the JSON array. The offset is null when
                    // skip_offset is missing or not an integer, so "2.5" also gives null.
                    return OmidParams(arrayList, f)
                }
            }
            return null
        }

        // Maximum encoded rate for the given audio encoding constant.
        @JvmStatic
        fun maximumEncodedRate(encoding: Int): Int {
            // A fixed lookup rather than a computation: encodings 6 and 18 both give 768000, and 8
            // and 30 both give 2250000.
            return when (encoding) {
                // Any encoding not listed here throws IllegalArgumentException. No default rate is
                // assumed.
                5 -> 80000
                6 -> 768000
                7 -> 192000
                8 -> 2250000
                9 -> 40000
                10 -> 100000
                11 -> 16000
                12 -> 7000
                14 -> 3062500
                15 -> 8000
                16 -> 256000
                17 -> 336000
                18 -> 768000
                20 -> 63750
                30 -> 2250000
                else -> throw IllegalArgumentException()
            }
        }
    }

    override fun l() {
    }

    /**
     * c and k pass their arguments unchanged to R3.e_2; m reaches them through the loader it is
     * given rather than through this instance.
     */
    override fun c(context: Context, moduleId: String, z: Boolean): Int {
        return R3.e_2.d(context, moduleId, z)
    }

    override fun k(context: Context, moduleId: String): Int {
        return R3.e_2.a(context, moduleId)
    }

    override fun e(dispatcher: Q8.e_2?, format: b_2): Q8.g {
        return Q8.g.a
    }

    fun getScale(scaleX: Float, scaleY: Float): Float {
        return 1.0f
    }

    override fun j(dispatcher: Q8.e_2?, format: b_2): DispatchHandler? {
        // A handler is returned only for formats with a non-null r, which matches q returning 1
        // for the same condition.
        if (format.r == null) {
            return null
        }
        return DispatchHandler(Q8.c_2(Q8.j(), 6001), 16)
    }

    override fun a(looper: Looper, playerId: M8.m) {
    }

    /**
     * Both lookups go through the loader argument. The local version is read first because it
     * decides the flag passed to c.
     */
    override fun m(context: Context, moduleId: String, loader: R3.c_2): I8.i {
        val result = I8.i()
        val localVersion = loader.k(context, moduleId)
        result.a = localVersion
        // The boolean passed to c is true only when no local version exists (localVersion == 0).
        val remoteVersion = if (localVersion != 0) {
            loader.c(context, moduleId, false)
        } else {
            loader.c(context, moduleId, true)
        }
        result.b = remoteVersion
        // Examples: local 3 with remote 5 gives 1, local 5 with remote 5 gives -1, and local 0
        // with remote 2 gives 1.
        val i = result.a
        // Comparison result: 0 when neither version is present, -1 when the local version is equal
        // or newer, and 1 only when the remote version is strictly greater.
        result.c = if (i == 0 && remoteVersion == 0) {
            0
        } else if (i >= remoteVersion) {
            -1
        } else {
            1
        }
        return result
    }

    fun getInstance(): T2.g? {
        // The first read takes no lock, so once the field is set, callers get the instance without
        // synchronizing. Whenever d3.a_2.b returns true, the read is skipped and treated as no
        // instance.
        var instance: T2.g? = if (!d3.a_2.b(T2.g::class.java)) {
            try {
                T2.g.c
            } catch (th: Throwable) {
                // A failure while reading the cached instance is reported through d3.a_2 and
                // treated as "no instance", not rethrown.
                d3.a_2.a(T2.g::class.java, th)
                null
            }
        } else {
            null
        }
        if (instance == null) {
            // Checks a second time under the lock, so two threads that both saw no instance cannot
            // each build and store their own.
            synchronized(this) {
                // While this flag is false, no instance is created and null is returned, even when
                // a cached one might exist.
                if (!com.facebook.r.n.get()) {
                    return null
                }
                var cached: T2.g? = null
                if (!d3.a_2.b(T2.g::class.java)) {
                    try {
                        cached = T2.g.c
                    } catch (th2: Throwable) {
                        d3.a_2.a(T2.g::class.java, th2)
                    }
                }
                // Only this branch builds a T2.g. If the store is skipped or throws, the new
                // object is still returned, but the field stays empty and a later call builds
                // another.
                if (cached == null) {
                    val created = T2.g()
                    instance = created
                    if (!d3.a_2.b(T2.g::class.java)) {
                        try {
                            T2.g.c = created
                        } catch (th3: Throwable) {
                            d3.a_2.a(T2.g::class.java, th3)
                        }
                    }
                } else {
                    instance = cached
                }
            }
        }
        return instance
    }

    override fun i(format: b_2): C9.l_2 {
        throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
    }

    override fun q(format: b_2): Int {
        return if (format.r != null) {
            1
        } else 0
    }

    /**
     * The value e_2.x returns for the connection is parsed with RenderingTaskPermission.parseFrom.
     * Malformed data raises InvalidProtocolBufferException, an IOException that the Throws
     * declaration passes on to the caller.
     */
    @Throws(IOException::class)
    override fun d(connection: HttpURLConnection): Any {
        val permission = RenderingTaskPermission.parseFrom(com.google.android.material.shape.e_2.x(connection))
        return permission
    }

    override fun p() {
    }

    override fun h() {
    }

    override fun g(format: b_2): Boolean {
        return false
    }

    override fun f(format: b_2): Int {
        return 1
    }

    override fun release() {
    }

    override fun n(elements: Array<StackTraceElement?>): Array<StackTraceElement?> {
        // Traces of 1024 frames or fewer come back as the same array, not a copy.
        if (elements.size <= 1024) {
            return elements
        }
        // Keep the first and last 512 frames.
        val trimmed = arrayOfNulls<StackTraceElement>(1024)
        System.arraycopy(elements, 0, trimmed, 0, 512)
        // Copies the last 512 frames into slots 512..1023. A 2000-frame trace keeps frames 0..511
        // and 1488..1999, so the innermost calls and the outermost entry points both survive while
        // the middle is dropped.
        System.arraycopy(elements, elements.size - 512, trimmed, 512, 512)
        return trimmed
    }

    @Throws(JSONException::class)
    override fun o(currentTimeProvider: u, jsonObject: JSONObject): D5.d_2 {
        jsonObject.optInt("settings_version", 0)
        // cache_duration is in seconds and feeds only the fallback expiry below.
        val optInt2 = jsonObject.optInt("cache_duration", 3600)
        // The on-demand upload rate, backoff base and step seconds pass through unchanged,
        // defaulting to 10.0, 1.2 and 60 when absent.
        val optDouble = jsonObject.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val optDouble2 = jsonObject.optDouble("on_demand_backoff_base", 1.2)
        val optInt3 = jsonObject.optInt("on_demand_backoff_step_duration_seconds", 60)
        val session = if (jsonObject.has("session")) {
            // A session object without max_custom_exception_events also gives 8.
            D5.c_2(jsonObject.getJSONObject("session").optInt("max_custom_exception_events", 8))
        } else {
            // With no "session" object, the limit falls back to the default of 8 custom exception
            // events.
            D5.c_2(JSONObject().optInt("max_custom_exception_events", 8))
        }
        // getJSONObject throws JSONException when "features" is missing, while every other key
        // falls back to a default.
        val features = jsonObject.getJSONObject("features")
        // When feature keys are missing, the defaults collect reports but not ANRs or build ids.
        val featureFlags = D5.b_2(features.optBoolean("collect_reports", true), features.optBoolean("collect_anrs", false), features.optBoolean("collect_build_ids", false))
        val expiresAt = if (jsonObject.has("expires_at")) {
            // A present expires_at is used as given; optLong yields 0 when the value is not
            // numeric.
            jsonObject.optLong("expires_at")
        } else {
            // Without "expires_at", expiry is now plus cache_duration seconds. The default of 3600
            // gives one hour from now.
            optInt2 * 1000L + System.currentTimeMillis()
        }
        // Argument order: expiry, session limits, feature flags, upload rate, backoff base, step
        // seconds.
        return D5.d_2(expiresAt, session, featureFlags, optDouble, optDouble2, optInt3)
    }

    fun createSubstitution(typeConstructor: a0, arguments: List<d0_2>): g0_2 {
        val declaredParameters = typeConstructor.parameters
        val parameter = jb.r.B0(declaredParameters) as W_2?
        return if (parameter == null || !parameter.N()) {
            // Both lists become arrays in their given order, with false as the last argument.
            y_2(declaredParameters.toTypedArray(), arguments.toTypedArray(), false)
        } else {
            val iterable = typeConstructor.parameters
            val arrayList = ArrayList<a0>(jb.s.Y(iterable, 10))
            // One element per type parameter, taken from its n() in declaration order.
            for (typeParameter in iterable) {
                arrayList.add(typeParameter.n())
            }
            Bc.P_2(jb.C_2.S(jb.r.i1(arrayList, arguments)), 1)
        }
    }

}
