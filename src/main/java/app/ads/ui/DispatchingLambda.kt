/*
 * Computes a value from one untyped target, picked by a kind code, with each kind casting the
 * target to its own expected type. Some kinds run the target for its side effect and return
 * UnitValue. Others build services, accessors or type wrappers, format diagnostic strings, or
 * compute a content-based hash of a string-keyed map. Kinds 19, 21 and 27 return the target as a
 * fragment. Kinds 20, 22 and 28 invoke a nested DispatchingLambda and cast its result to
 * ViewModelStoreOwner. Kind 24 can succeed only once per holder, because it clears the computation
 * it consumes.
 */
package app.ads.ui

import ad.support.EncodedSettings
import ad.support.InjectedScope
import androidx.lifecycle.ViewModelStoreOwner
import api.ApiClient
import app.auth.api.ServiceImpl
import app.coins.ui.CoinsFragment
import app.dynamite.ContextMerger
import app.flags.ViewState
import app.keyfetch.KeyedScope
import app.util.ChatInteractor
import app.util.ChipDimens
import app.util.TypeSource
import app.util.TypeWrapper
import builtins.BuiltinsHolder
import builtins.BuiltinsSettings
import cache.StorageStats
import com.fenlavik.analytics.ui.AnEventsFragment
import com.fenlavik.analytics.ui.AnHomeFragment
import com.ironsource.Rh
import core.UnitValue
import core.ValuePair
import deferred.ListSource
import descriptors.ScopeRequest
import errors.ErrorKind
import errors.ErrorTypes
import functions.Producer
import functions.Transformer
import io.bidmachine.c0_2
import java.util.Arrays
import kotlin.jvm.internal.Lambda
import labels.Label
import logging.Logger2
import model.DeferredCall
import model.ModelType
import screens.ScreenFragment
import scopes.Scope
import typeinfo.CallableAccessor
import typeinfo.CallableMember
import typeinfo.ClassReference
import typeinfo.ClassResolver
import typeinfo.ReadableAccessor
import typeinfo.ReadableProperty
import typeinfo.TypeInfo
import typeinfo.TypeParameterInfo
import typeinfo.WritableAccessor
import typeinfo.WritableProperty

// Zero-argument function whose result is chosen by [kind] and computed from [target].
class DispatchingLambda(
    val target: Any?,
    val kind: Int,
) : Lambda<Any?>(0), Producer<Any?> {

    /**
     * A target of the wrong type for its kind throws ClassCastException. Kinds 18 and 25 also rely
     * on unchecked generic casts.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (target as ChipStyleMap).dismiss()
            // Side-effect kinds return UnitValue so that every branch yields a value.
            UnitValue
        }

        1 -> ChipDimens((target as TypeSource).value())
        2 -> ChatInteractor.convert((target as TypeWrapper).value as ModelType)
        3 -> ErrorTypes.create(
            ErrorKind.CANNOT_COMPUTE_ERASED_BOUND,
            (target as ViewState).toString(),
        )

        // The scope's injected context is merged into an empty ServiceImpl base, and the merged
        // result is wrapped back into a ServiceImpl.
        4 -> ServiceImpl.from(ContextMerger.merge(ServiceImpl.empty(), (target as InjectedScope).injectedContext))
        5 -> {
            val v = (target as EncodedSettings).encoded
            // A null or empty string returns null without parsing. A parse failure is reported to
            // Logger2 and also returns null, so callers cannot tell a missing value from a bad
            // one.
            if (v != null && v.isNotEmpty()) try {
                ApiClient.parse(v)
            } catch (t: Throwable) {
                Logger2.instance.report(t)
                null
            } else null
        }

        6 -> {
            (target as c0_2).run()
            UnitValue
        }

        7 -> {
            (target as Rh).run()
            UnitValue
        }

        8 -> {
            val fn = (target as ListSource).producer
            // Returns null when there is no producer. The producer's result must be a List, or the
            // cast throws.
            if (fn != null) fn.invoke() as List<*> else null
        }

        9 -> {
            val holder = target as ViewState
            val name = holder.name as String
            // For example, a name of "Foo" and a hashCode of 255 give "Foo @ff".
            val hash = java.lang.Integer.toHexString(holder.hashCode())
            "$name @$hash"
        }

        // The target may be null. In that case the message reads "free space null%".
        10 -> "Cleanup is skipped due not existing eviction policy (free space " +
            (target as StorageStats?)?.freeSpacePercent + "%)"

        11 -> "Return from cache: " + (target as ValuePair).first as String
        12 -> ServiceImpl.from(ContextMerger.merge(ServiceImpl.empty(), (target as KeyedScope).owner.context()))
        13 -> ClassResolver.resolve((target as ClassReference).target())
        14 -> ReadableAccessor(target as ReadableProperty)
        15 -> WritableAccessor(target as WritableProperty)
        16 -> CallableAccessor(target as CallableMember)
        17 -> {
            // Each upper bound is wrapped in a TypeInfo with a null second argument, keeping the
            // original order.
            val upperBounds = (target as TypeParameterInfo).descriptor.upperBounds
            upperBounds.map { TypeInfo(it, null) }
        }

        // Sums (127 × key hash) xor value hash over all entries, hashing arrays by content.
        // Because it is a sum, the result does not depend on iteration order, and Int overflow
        // wraps. For example, {"a" to 1} gives 97 × 127 = 12319, and 1 xor 12319 = 12318.
        18 -> {
            var result = 0
            for ((key, value) in (target as Map<String, Any>)) {
                val eq = when (value) {
                    is BooleanArray -> Arrays.hashCode(value)
                    is CharArray -> Arrays.hashCode(value)
                    is ByteArray -> Arrays.hashCode(value)
                    is ShortArray -> Arrays.hashCode(value)
                    is IntArray -> Arrays.hashCode(value)
                    is FloatArray -> Arrays.hashCode(value)
                    is LongArray -> Arrays.hashCode(value)
                    is DoubleArray -> Arrays.hashCode(value)
                    is Array<*> -> Arrays.hashCode(value)
                    else -> value.hashCode()
                }
                result += eq xor (key.hashCode() * 127)
            }
            result
        }

        19 -> target as ScreenFragment
        // Kinds 20, 22 and 28 expect another DispatchingLambda as the target and return its result
        // as ViewModelStoreOwner.
        20 -> (target as DispatchingLambda).invoke() as ViewModelStoreOwner
        21 -> target as CoinsFragment
        22 -> (target as DispatchingLambda).invoke() as ViewModelStoreOwner
        23 -> (target as Label).text as String
        24 -> {
            val holder = target as BuiltinsHolder
            val builtIns = holder.settingsComputation
                ?: throw AssertionError("JvmBuiltins instance has not been initialized properly")
            val result = builtIns.invoke() as BuiltinsSettings
            // The field is cleared only after a successful run, so the computation runs at most
            // once. A second call throws the AssertionError, and if invoke throws, the field stays
            // set.
            holder.settingsComputation = null
            result
        }

        25 -> {
            val call = target as DeferredCall
            (call.factory as Transformer<Any?, *>).invoke(call.argument) as Scope
        }

        26 -> {
            val request = target as ScopeRequest
            // Looks up the request's key in its provider and resolves the entry it finds.
            request.provider.lookup(request.key).resolve()
        }

        27 -> target as AnEventsFragment
        28 -> (target as DispatchingLambda).invoke() as ViewModelStoreOwner
        else -> target as AnHomeFragment
    }
}
