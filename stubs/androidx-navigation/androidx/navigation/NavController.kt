// Stand-in for androidx.navigation's NavController (navigation-runtime-android is not served):
// only the members the debugger screens call. It reads a plain graph of fragment destinations
// (res/xml, <navigation app:startDestination> holding <fragment android:id android:name
// android:label>), keeps a back stack of destination ids and lets its NavHostFragment show the
// fragment of the top one.
package androidx.navigation

import android.content.Context
import android.content.res.XmlResourceParser
import androidx.annotation.IdRes
import androidx.annotation.XmlRes

/**
 * Unlike the library's NavController, this turns only <fragment> elements that carry both an id
 * and a class name into destinations. navigate accepts destination ids but never action ids, and
 * no arguments travel with a destination. Adding to listeners does not report the current
 * destination, which the library's addOnDestinationChangedListener does.
 */
open class NavController(val context: Context) {

    internal class Destination(val id: Int, val className: String, val label: CharSequence?)

    internal val destinations = LinkedHashMap<Int, Destination>()
    internal var startDestinationId = 0
    internal val backStack = ArrayList<Int>()
    internal val listeners = ArrayList<(Destination) -> Unit>()
    /** Set by the host: shows the destination's fragment. */
    internal var show: ((Destination) -> Unit)? = null

    /** Reads the graph and, unless a back stack was restored, goes to its start destination. */
    open fun setGraph(@XmlRes graphResId: Int) {
        destinations.clear()
        val parser = context.resources.getXml(graphResId)
        try {
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                if (parser.eventType != XmlResourceParser.START_TAG) continue
                var id = 0
                var name: String? = null
                var label: CharSequence? = null
                for (i in 0 until parser.attributeCount) {
                    when (parser.getAttributeName(i)) {
                        "startDestination" -> startDestinationId = parser.getAttributeResourceValue(i, 0)
                        "id" -> id = parser.getAttributeResourceValue(i, 0)
                        "name" -> name = parser.getAttributeValue(i)
                        "label" -> {
                            val res = parser.getAttributeResourceValue(i, 0)
                            label = if (res != 0) context.getText(res) else parser.getAttributeValue(i)
                        }
                    }
                }
                if (parser.name == "fragment" && id != 0 && name != null) {
                    destinations[id] = Destination(id, name, label)
                }
            }
        } finally {
            parser.close()
        }
        // The library throws when the graph names no start destination; this falls back to the
        // first fragment instead.
        if (startDestinationId == 0) startDestinationId = destinations.keys.firstOrNull() ?: 0
        if (backStack.isEmpty()) {
            if (startDestinationId != 0) navigate(startDestinationId)
        } else {
            backStack.retainAll(destinations.keys)
            backStack.lastOrNull()?.let { changed(destinations.getValue(it), false) }
        }
    }

    open fun navigate(@IdRes resId: Int) {
        navigate(resId, false)
    }

    /** popUpToStart: the bottom bar's way, which keeps only the start destination below the new one. */
    internal fun navigate(@IdRes resId: Int, popUpToStart: Boolean) {
        val destination = destinations[resId] ?: throw IllegalArgumentException(
            "Navigation action/destination " + context.resources.getResourceName(resId) +
                " cannot be found from the current destination " + backStack.lastOrNull())
        if (popUpToStart) {
            if (backStack.lastOrNull() == resId) return
            while (backStack.isNotEmpty() && backStack.last() != startDestinationId) backStack.removeAt(backStack.size - 1)
            if (resId == startDestinationId) backStack.clear()
        }
        backStack.add(resId)
        changed(destination, true)
    }

    /** Pops the top destination; false when only the start destination is left. */
    open fun navigateUp(): Boolean {
        if (backStack.size <= 1) return false
        backStack.removeAt(backStack.size - 1)
        changed(destinations.getValue(backStack.last()), true)
        return true
    }

    private fun changed(destination: Destination, showIt: Boolean) {
        if (showIt) show?.invoke(destination)
        for (listener in listeners.toList()) listener(destination)
    }
}
