/*
 * Holds one zero-argument function whose behaviour is fixed by the integer id chosen at
 * construction. invoke() casts the two captured values to the types its id branch expects and
 * computes a result from them. The branches fill a Geo builder from location or targeting data,
 * build diagnostic strings, resolve a member by its JVM signature, map type arguments to
 * projections, assemble or copy descriptors and resolver contexts, and pick a ViewModel factory
 * for several fragments. The three fields never change after construction, so the same instance
 * can be invoked any number of times. If an id is paired with values of the wrong types, the casts
 * in invoke() throw.
 */
package Bc

import Gb.B0_2
import Gb.L0_2
import Gb.w0_2
import Gb.x0_2

import android.location.Location

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner

import com.fenlavik.analytics.ui.AnEventsFragment
import com.fenlavik.analytics.ui.AnHomeFragment
import com.fenlavik.analytics.ui.AnLogFragment
import com.fenlavik.analytics.ui.AnPropertiesFragment
import com.fenlavik.android.manager.ui.AdaHomeFragment
import com.fenlavik.android.manager.ui.AdaLogFragment
import com.fenlavik.android.manager.ui.AdaStatFragment
import com.fenlavik.tracker.debugger.TrHomeFragment
import com.fenlavik.tracker.debugger.TrLogFragment
import com.fenlavik.tracker.debugger.TrStatFragment
import com.fenlavik.tracker.debugger.TrTestFragment
import com.explorestack.protobuf.adcom.Context

import io.bidmachine.TargetingParams

import java.io.File

import kotlin.jvm.internal.Lambda

// Shared no-argument function; [id] selects what is computed from the captured [first] and [second].
class ValueProvider(
    @JvmField val id: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Lambda<Any?>(0), () -> Any? {

    /**
     * The order is swapped here: the context goes into first and the owner into second, which is
     * what branch 3 casts them back to.
     */
    constructor(owner: Cc.k, context: Cc.g) : this(3, context, owner)

    /**
     * Branch 6 only checks whether the function is null. When it is null, each argument type is
     * built without a Java type supplier.
     */
    constructor(type: x0_2, computeJavaType: (() -> Any?)?) : this(6, type, computeJavaType as Lambda<*>?)

    /**
     * Dispatches on id alone. Branches 0 to 28 each have a case, and any other id reaches the
     * final else.
     */
    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                // The result of the supplier is cast twice, so it must be an Ec.d_2 and also a
                // C_2.
                val type = ((second as H_2).c as () -> Any?).invoke() as Ec.d_2
                type as C_2
            }
            1 -> {
                // When the supplier yields no Location, the builder is left unchanged and Unit is
                // still returned.
                val location = (first as () -> Any?).invoke() as Location?
                if (location != null) {
                    // Double coordinates are narrowed to Float, and toInt() below truncates
                    // accuracy toward zero. For example, an accuracy of 12.9 m is stored as 12.
                    // The last fix is Location.getTime(), in milliseconds since the epoch.
                    val latitude = location.latitude.toFloat()
                    val builder = second as Context.Geo.Builder
                    builder.setLat(latitude)
                    builder.setLon(location.longitude.toFloat())
                    builder.setAccur(location.accuracy.toInt())
                    builder.setLastfix(location.time)
                }
                Unit
            }
            2 -> {
                // Each field is written only when present, so a null city, zip or device location
                // keeps whatever the builder already held. Accuracy and last fix are never set
                // here.
                val data = first as TargetingParams.Data
                val city = data.city
                val builder = second as Context.Geo.Builder
                // Set address fields
                if (city != null) builder.setCity(city)
                val zip = data.zip
                if (zip != null) builder.setZip(zip)
                val location = data.deviceLocation
                // Set location fields
                if (location != null) {
                    builder.setLat(location.latitude.toFloat())
                    builder.setLon(location.longitude.toFloat())
                }
                Unit
            }
            3 -> {
                // A null list from the lazy value is treated as empty, giving an empty result.
                // Otherwise each element is mapped through q0 with the same captured context.
                val value = ((second as Cc.k).e as Lazy<*>).value as List<*>?
                (value ?: emptyList<Any?>()).map { (it as q0_2).q0(first as Cc.g) }
            }
            // The holder is joined by string conversion, so a null holder prints as "null".
            4 -> "Hold media file " + (first as File).name + ", holder: " + second
            5 -> {
                // Finds the single member whose JVM signature matches.
                val function = first as Gb.P_2
                val container = function.f
                val name = second as String
                val signature = function.g_2
                // Constructors, named "<init>", are listed from container.e(). Any other name is
                // looked up through container.f with a name built from the string.
                val members: Iterable<*> =
                    if (name == "<init>") (container.e() as Iterable<*>).toList()
                    else container.f(kc.f_2.e(name)) as Iterable<*>
                val matching = members.filter { L0_2.c(it as Mb.v).c() == signature }
                // Zero matches and several matches both throw. The message lists every candidate,
                // each rendered by Gb.J_2, or says "no members found" when that listing is empty.
                if (matching.size != 1) {
                    val listing = members.joinToString("\n", transform = Gb.J_2.INSTANCE as (Any?) -> CharSequence)
                    val message =
                        "Function '$name' (JVM signature: $signature) not resolved in $container:" +
                            if (listing.isEmpty()) " no members found" else "\n$listing"
                    throw B0_2(message)
                }
                matching.single() as Mb.v
            }
            6 -> {
                val type = first as x0_2
                // With no arguments, the result is an empty list and the lazy Java type arguments
                // are never created.
                val arguments = type.a_5.v()
                if (arguments.isEmpty()) {
                    emptyList<Db.B_2>()
                } else {
                    // One lazy value is created per call and shared by every index. In PUBLICATION
                    // mode, concurrent first reads may compute it more than once, but all readers
                    // see the first value stored.
                    val javaTypeArguments = lazy(LazyThreadSafetyMode.PUBLICATION, w0_2(type, 0))
                    arguments.mapIndexed { index, argument ->
                        val projection = argument as d0_2
                        // A projection for which c() is true maps to the shared Db.B_2.c value,
                        // and no type is built for it.
                        if (projection.c()) {
                            Db.B_2.c
                        } else {
                            val argumentType = x0_2(
                                projection.b(),
                                if (second == null) null else Va.c_2(type, index, javaTypeArguments)
                            )
                            // This when covers all three r0 values. The invariant case goes
                            // through yb.a_2.n, while the in and out cases build Db.B_2 directly
                            // with the matching variance.
                            when (projection.a()) {
                                r0.INVARIANT -> yb.a_2.n(argumentType)
                                r0.IN_VARIANCE -> Db.B_2(Db.C_2.IN, argumentType)
                                r0.OUT_VARIANCE -> Db.B_2(Db.C_2.OUT, argumentType)
                            }
                        }
                    }
                }
            }
            // The result has the form "@" + canonical name + "(entries joined by ', ')". For
            // example, class a.B with an empty map gives "@a.B()". A class with no canonical name
            // appends "null".
            7 -> buildString {
                append('@')
                append((first as Class<*>).canonicalName)
                (second as Map<*, *>).entries.joinTo(
                    this, ", ", "(", ")",
                    transform = Hb.e_2.INSTANCE as (Map.Entry<*, *>) -> CharSequence
                )
            }
            // A null exception message or a null second value each appears as "null". For example,
            // the message "timeout" with value "x" gives "Download failed (timeout): x".
            8 -> "Download failed (" + (first as Ma.b_2).a.message + "): " + (second as String?)
            9 -> {
                val factory = first as Lb.g
                val module = factory.a_5
                // The containing declaration is obtained by applying the factory's function b to
                // its module.
                val containing = factory.b.invoke(module) as Mb.l_2
                val storageManager = second as Ac.n
                // Builds an abstract interface descriptor whose supertype collection comes from
                // the module.
                val descriptor = Pb.m(
                    containing,
                    Lb.g.g,
                    Mb.A_2.ABSTRACT,
                    Mb.g.INTERFACE,
                    R3.g.D(module.e.e()) as Collection<*>,
                    storageManager
                )
                // x is called with a scope built from the same storage manager and descriptor
                // before the descriptor is returned, so callers never receive it before that call.
                descriptor.x(Lb.a_2(storageManager, descriptor), emptySet(), null)
                descriptor
            }
            10 -> {
                val builtIns: Jb.i = first as Lb.k
                val module = builtIns.k()
                val storageManager = second as Ac.n
                // The module and storage manager are paired with a Ba.b_2 built from the
                // built-ins, and the resulting Lb.r is returned.
                Lb.r(module, storageManager, Ba.b_2(builtIns, 24))
            }
            11 -> {
                val settings = first as Lb.r
                // Both values are read from the same settings.g().a, so the module and the owner
                // module are the same object.
                val module = settings.g().a
                val ownerModule = settings.g().a
                val storageManager = second as Ac.n
                Mb.x.f(module, Lb.g.h, com.google.firebase.messaging.o_2(storageManager, ownerModule)).h()
            }
            12 -> {
                // Copies the resolver components into a fresh context for the new descriptor.
                val descriptor = first as Zb.i
                val context = descriptor.j
                val components = context.a as Yb.a_2
                // Each component value is passed into a new Yb.a_2 in declared order, so the copy
                // shares those objects with the original.
                val copy = Yb.a_2(
                    components.a,
                    components.b,
                    components.c,
                    components.d,
                    components.e,
                    components.f,
                    components.h,
                    components.i_2,
                    components.j,
                    components.k,
                    components.l,
                    components.m,
                    components.n,
                    components.o,
                    components.p,
                    components.q_2,
                    components.r,
                    components.s,
                    components.t,
                    components.u,
                    components.v,
                    components.w
                )
                // The new context keeps the original b and c values but wraps the copied
                // components.
                val newContext = A.a_2(copy, context.b as Yb.f_2, context.c as Lazy<*>)
                // The new descriptor reuses f_4() and h from the old one and is attached to the
                // container held in second.
                Zb.i(newContext, descriptor.f_4(), descriptor.h, second as Mb.f_2)
            }
            13 -> {
                // Reading the lazy value resolves the owner at this point. The owner's default
                // factory is preferred when it provides one; otherwise the fragment's own default
                // factory is used. Branches 14 to 16, 18 to 20 and 22 to 25 apply this same rule
                // to other fragment classes.
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as AnEventsFragment).defaultViewModelProviderFactory
            }
            14 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as AnHomeFragment).defaultViewModelProviderFactory
            }
            15 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as AnLogFragment).defaultViewModelProviderFactory
            }
            16 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as AnPropertiesFragment).defaultViewModelProviderFactory
            }
            17 -> {
                // Substitutes the type alias constructor; null when the alias has no substitutor.
                val constructor = first as Pb.Q_2
                val storageManager = constructor.E
                val underlying = second as Pb.k
                val annotations = (underlying as C.g).annotations
                val wrapped = underlying as Pb.w_2
                val kind = wrapped.kind
                val typeAlias = constructor.F
                val source = typeAlias.source
                // The substituted constructor is created before the null check, so it is built
                // even when null is returned.
                val substituted = Pb.Q_2(storageManager, constructor.F, underlying, constructor, annotations, kind, source)
                // A substitutor exists only when c1() is non-null, and it is then computed from
                // d1().
                val substitutor = if (typeAlias.c1() == null) null else l0_2.d(typeAlias.d1())
                if (substitutor == null) {
                    null
                } else {
                    // A missing dispatch receiver stays null. Each context receiver is substituted
                    // in its original order.
                    val dispatchReceiver = wrapped.k_2?.b(substitutor)
                    val contextReceivers = wrapped.n0().map { (it as Pb.x).b(substitutor) }
                    // Initializes the copy with FINAL modality and the alias's visibility. The !!
                    // throws if constructor.h is null.
                    substituted.h1(
                        null,
                        dispatchReceiver,
                        contextReceivers,
                        typeAlias.i(),
                        constructor.C(),
                        constructor.h!!,
                        Mb.A_2.FINAL,
                        typeAlias.f
                    )
                    substituted
                }
            }
            18 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as AdaHomeFragment).defaultViewModelProviderFactory
            }
            19 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as AdaLogFragment).defaultViewModelProviderFactory
            }
            20 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as AdaStatFragment).defaultViewModelProviderFactory
            }
            // Looks up the key carried in second through the component chain o.e, then returns the
            // result of h().
            21 -> ((first as A.a_2).a as Yb.a_2).o.e.i((second as Wb.b_2).a).h()
            22 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as TrHomeFragment).defaultViewModelProviderFactory
            }
            23 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as TrLogFragment).defaultViewModelProviderFactory
            }
            24 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as TrStatFragment).defaultViewModelProviderFactory
            }
            25 -> {
                val owner = (second as Lazy<*>).value as ViewModelStoreOwner
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (first as TrTestFragment).defaultViewModelProviderFactory
            }
            26 -> {
                // Branches 26 and 27 do the same work. Here the annotations are read from an
                // Mb.h_2, while 27 receives them directly.
                val annotations = (second as Mb.h_2).annotations
                val context = first as A.a_2
                val components = context.a as Yb.a_2
                // The default qualifiers may be null, and they are passed on unchanged.
                val defaultQualifiers = (context.d as Lazy<*>).value as Vb.z_2?
                components.q_2.b(defaultQualifiers, annotations)
            }
            27 -> {
                val context = first as A.a_2
                val annotations = second as Nb.h_2
                val components = context.a as Yb.a_2
                val defaultQualifiers = (context.d as Lazy<*>).value as Vb.z_2?
                components.q_2.b(defaultQualifiers, annotations)
            }
            // Builds a Zb.q from the a field of the Yb.d_2 and the captured Sb.D_2.
            28 -> Zb.q((first as Yb.d_2).a, second as Sb.D_2)
            else -> {
                // The class finder reports no known class names for the package.
                val finder = ((first as A.a_2).a as Yb.a_2).b
                val packageFqName = (second as Zb.v).o.f
                // Both casts above still run, so for any id outside 0 to 28 the result is null
                // only when first and second have the expected types.
                null
            }
        }
    }
}
