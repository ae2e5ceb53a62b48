// Stand-in for androidx.navigation.fragment.NavHostFragment (its NavController comes from
// navigation-runtime-android, which is not served): a fragment whose container shows the
// fragment of its controller's current destination. Its layout attributes: app:navGraph (a graph
// in res/xml, see NavController) and app:defaultNavHost (system Back pops the back stack).
package androidx.navigation.fragment

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavHostController

/**
 * Unlike the library's NavHostFragment, this saves and restores only the destination ids, not
 * arguments or per-entry state. Each navigation replaces the child fragment without adding a
 * fragment back stack entry.
 */
open class NavHostFragment : Fragment() {
    private var graphId = 0
    private var defaultNavHost = false
    private var navHostController: NavHostController? = null

    val navController: NavHostController
        get() = checkNotNull(navHostController) { "NavController is not available before onCreate()" }

    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        super.onInflate(context, attrs, savedInstanceState)
        for (i in 0 until attrs.attributeCount) {
            when (attrs.getAttributeName(i)) {
                "navGraph" -> graphId = attrs.getAttributeResourceValue(i, 0)
                "defaultNavHost" -> defaultNavHost = attrs.getAttributeBooleanValue(i, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val controller = NavHostController(requireContext())
        navHostController = controller
        controller.show = { destination ->
            val page = childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, destination.className)
            childFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .replace(containerId(), page)
                .setPrimaryNavigationFragment(page)
                .commit()
        }
        savedInstanceState?.getIntArray(KEY_BACK_STACK)?.let { controller.backStack.addAll(it.toList()) }
        if (graphId != 0) controller.setGraph(graphId)
        if (defaultNavHost) {
            val back = object : OnBackPressedCallback(controller.backStack.size > 1) {
                override fun handleOnBackPressed() {
                    controller.navigateUp()
                }
            }
            controller.listeners.add { back.isEnabled = controller.backStack.size > 1 }
            requireActivity().onBackPressedDispatcher.addCallback(this, back)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentContainerView(inflater.context).apply { id = containerId() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        navHostController?.let { outState.putIntArray(KEY_BACK_STACK, it.backStack.toIntArray()) }
    }

    private val ownContainerId by lazy { View.generateViewId() }

    private fun containerId(): Int = if (id != 0 && id != View.NO_ID) id else ownContainerId

    private companion object {
        const val KEY_BACK_STACK = "android-support-nav:controller:backStack"
    }
}
