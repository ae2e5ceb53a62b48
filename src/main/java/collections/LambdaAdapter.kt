/*
 * A single function object that does different work depending on the type code. Codes 0 and 1
 * format a collection element or a map entry, writing "(this Collection)" or "(this Map)" where
 * the value is the target itself. Codes 2, 3 and 5 change the target and return
 * UnitValue.INSTANCE. Code 4 renders a type projection. Code 6 and any other code hand off to the
 * static a of DiskLruCache or ForwardingFileSystem.
 */
package collections

import app.markup.NodeRenderer
import app.theme3.ValueReceiver
import base.UnitValue
import kotlin.jvm.functions.Function1
import java.io.IOException
import kotlin.jvm.internal.J_2
import kotlin.jvm.internal.T_2
import network.IllegalBranchException
import nodes.Node
import okhttp3.internal.cache.DiskLruCache
import okio.ForwardingFileSystem
import okio.Path
import reflection.TypeProjection
import reflection.Variance

class LambdaAdapter(
    val target: Any?,
    val type: Int
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? = when(type) {

        0 -> {
            // The identity check stops a collection that contains itself from recursing when it is
            // printed.
            if (arg === target as AbstractCollectionBase) "(this Collection)" else arg.toString()
        }
        1 -> {
            val e = (arg as Map.Entry<*, *>)
            val selfMap = target as HeaderEntry
            val k = e.key
            val key = if (k === selfMap) "(this Map)" else k.toString()
            val v = e.value
            val value = if (v === selfMap) "(this Map)" else v.toString()
            "$key=$value"
        }

        2 ->  {
            val child = arg as Node
            val parent = target as NodeRenderer
            // The child is rendered with the parent's last child cast to String, and the rendering
            // result is discarded.
            parent.also { it.renderNode(child, CollectionUtils.lastElement(it.children) as String) }. let { UnitValue.INSTANCE }
        }
        3 -> (target as J_2).also {
            it.a = arg as Node
        }. let { UnitValue.INSTANCE }
        // A null variance renders as "*". INVARIANT gives the bare name, and IN or OUT add an "in
        // " or "out " prefix. Any other variance throws IllegalBranchException.
        4 -> with (arg as TypeProjection) { variance?.let { v ->
            (type as? T_2).let { t ->
                (t?.a(true) ?: "$type").let { s ->
                    when (v) {
                        Variance.INVARIANT -> {
                            s
                        }
                        Variance.IN -> "in $s"
                        Variance.OUT -> "out $s"
                         else -> throw IllegalBranchException(0)
                    }
                }

            }
        } ?: "*" }
        5 -> (target as ValueReceiver). also {
            it.accept(arg)
        } . let { UnitValue.INSTANCE }

        // DiskLruCache
        6 -> DiskLruCache.a(target as DiskLruCache, arg as IOException)

        // ForwardingFileSystem
        else -> ForwardingFileSystem.a(target as ForwardingFileSystem, arg as Path)
    }
}
