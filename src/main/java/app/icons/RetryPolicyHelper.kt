/*
 * Gathers unrelated helpers: an instance returns one of many measurement accessors chosen by kind,
 * while the companion builds an O_2 projection for a classifier, maps an HTTP failure to a retry
 * option, computes a capped retry delay, and collects stored crash reports into a JSON array for
 * a3.h_2.f. Nothing is shared between them; each companion function works only from its arguments
 * and static calls.
 */
package app.icons

import Bc.C_2
import Bc.O_2
import Bc.d0_2
import Bc.o0_2
import Bc.r0
import E8.D_2
import Mb.W_2
import app.flags.I0
import com.facebook.internal.Q_2
import com.google.android.gms.internal.measurement.zzov
import com.google.android.gms.internal.measurement.zzoy
import com.google.android.gms.internal.measurement.zzpb
import com.google.android.gms.internal.measurement.zzpe
import com.google.android.gms.internal.measurement.zzph
import com.google.android.gms.internal.measurement.zzpq
import com.google.android.gms.internal.measurement.zzpw
import com.google.android.gms.internal.measurement.zzqc
import com.google.android.gms.internal.measurement.zzqi
import com.google.android.gms.internal.measurement.zzql
import com.google.android.gms.internal.measurement.zzqr
import com.google.android.gms.internal.measurement.zzra
import com.google.android.gms.internal.measurement.zzrj
import io.bidmachine.u0_2
import org.json.JSONArray
import java.io.File
import java.io.FileNotFoundException

class RetryPolicyHelper(val kind: Int) : c4.x {
    /**
     * Kinds 6 and 24 are converted with toInt(); any unlisted kind, including 0 to 3, falls to
     * zzpb.zzQ().
     */
    override fun zza(): Any? = when (kind) {
        4 -> zzpq.zzc()
        5 -> zzql.zzb()
        6 -> zzpe.zza().toInt()
        7 -> zzoy.zzc()
        8 -> zzrj.zzd()
        9 -> zzrj.zzf()
        10 -> zzrj.zzc()
        11 -> zzqi.zzb()
        12 -> zzqr.zzj()
        13 -> zzqr.zzf()
        14 -> zzra.zzc()
        15 -> zzph.zzd()
        16 -> zzpw.zzb()
        17 -> zzov.zzb()
        18 -> zzqc.zzb()
        19 -> zzqr.zzi()
        20 -> zzpb.zzar()
        21 -> zzpb.zzam()
        22 -> zzpb.zzI()
        23 -> zzpb.zzB()
        24 -> zzpb.zzC().toInt()
        25 -> zzpb.zzE()
        26 -> zzpb.zzae()
        27 -> zzpb.zzv()
        28 -> zzpb.zzr()
        else -> zzpb.zzQ()
    }

    fun selectValue(i: Int): Int {
        // Returns 6 only for 7 and 3 for every other input.
        return if (i == 7) 6 else 3
    }

    companion object {
        fun eraseType(classifier: W_2, typeAttr: ac.a_2, typeParameterUpperBoundEraser: I0, erasedUpperBound: C_2): d0_2 {
            var attr = typeAttr
            // With flag d false the attribute becomes INFLEXIBLE, so such input always takes the
            // second branch below.
            if (!attr.d) {
                attr = attr.b(ac.b_2.INFLEXIBLE)
            }
            return when (attr.c) {
                ac.b_2.FLEXIBLE_LOWER_BOUND -> {
                    val type = erasedUpperBound
                    val variance = r0.INVARIANT
                    O_2(type, variance)
                }
                ac.b_2.FLEXIBLE_UPPER_BOUND, ac.b_2.INFLEXIBLE -> {
                    // Checked in order: if classifier.u().d() is false the result comes from
                    // rc.d_2.e(classifier).n(); else an upper bound with type parameters is
                    // projected OUT; else o0_2.l decides using the possibly rewritten attribute.
                    if (!classifier.u().d()) {
                        O_2(rc.d_2.e(classifier).n(), r0.INVARIANT)
                    } else if (erasedUpperBound.D().getParameters().isNotEmpty()) {
                        O_2(erasedUpperBound, r0.OUT_VARIANCE)
                    } else {
                        o0_2.l(classifier, attr)
                    }
                }
            }
        }

        fun getRetryPolicy(retryContext: D4.u, exception: F8.a_2): N9.f_2? {
            val cause = exception.c
            if (cause is J8.v) {
                val httpException: J8.v = cause
                val statusCode = httpException.d
                // Only statuses 403, 404, 410, 416, 500 and 503 continue; other statuses, and
                // causes that are not J8.v, give null.
                if (statusCode != 403 && statusCode != 404 && statusCode != 410 && statusCode != 416 && statusCode != 500 && statusCode != 503) {
                    return null
                }
                // Option 1 is tried before option 2, so if retryContext.a accepts both, the result
                // carries 1 and 300000.
                if (retryContext.a(1)) {
                    return N9.f_2(1, 300000L)
                }
                if (retryContext.a(2)) {
                    return N9.f_2(2, 60000L)
                }
                return null
            }
            return null
        }

        fun getRetryDelay(exception: F8.a_2): Long {
            var th: Throwable? = exception.c
            // These four cause types return the no-retry value at once without walking the cause
            // chain.
            if (th !is D_2 && th !is FileNotFoundException && th !is J8.s && th !is b9.r) {
                // Error code 2008 anywhere in the cause chain is not retried.
                while (th != null) {
                    if (th is J8.i && th.a == 2008) {
                        return -9223372036854775807L
                    }
                    th = th.cause
                }
                // Grows by 1000 per count in exception.b and is capped at 5000: b = 3 gives 2000,
                // b = 7 gives 6000 capped to 5000, b = 1 gives 0.
                return Math.min((exception.b - 1) * 1000, 5000).toLong()
            }
            return -9223372036854775807L
        }

        fun uploadCrashReports() {
            if (Q_2.y()) {
                return
            }
            val reportDir = a3.h_2.b()
            // A missing directory or a null listFiles result becomes an empty array, so the rest
            // runs on zero reports.
            val files = if (reportDir == null) arrayOf<File>() else reportDir.listFiles(B5.b_2(2)) ?: arrayOf()
            val reports = ArrayList<a3.g>(files.size)
            for (file in files) {
                reports.add(a3.c_2.c(file))
            }
            val validReports = ArrayList<a3.g>()
            for (crashReport in reports) {
                // Reports whose a() is false are dropped before S0 is applied.
                if (crashReport.a()) {
                    validReports.add(crashReport)
                }
            }
            val threadGroups = jb.r.S0(B5.a_2(26), validReports)
            val reportArray = JSONArray()
            // At most the first five reports are sent.
            val indexIterator = u0_2.W(0, Math.min(threadGroups.size, 5)).iterator()
            while (indexIterator.d) {
                reportArray.put(threadGroups[indexIterator.a()])
            }
            // The array holds at most five entries, while b3.b_2 receives the whole list returned
            // by S0.
            a3.h_2.f("crash_reports", reportArray, b3.b_2(threadGroups, 1))
        }
    }
}
