/*
 * Packs many unrelated one-step actions behind a single function type. The constructor's target is
 * cast to whatever type the id's branch needs, and that branch's value is returned as Any?. The
 * actions hide a dialog, read dependency fields and Compose state, compute drawing values, release
 * a DataStore file path, build and restore a NavHostController for a NavHostFragment, attach
 * saved-state recreation, check window extensions, pack versions, and build serialization
 * descriptors and iterators. No state is kept between calls, so each invoke works only from
 * target.
 */
package app.di

import actions.ReceiverAction
import androidx.compose.animation.core.durationScale
import androidx.compose.foundation.internal.checkPreconditionNotNull
import androidx.compose.foundation.text.input.internal.selection.TextFieldMagnifierNodeImpl28
import androidx.compose.foundation.text.input.internal.selection.calculateSelectionMagnifierCenterAndroid
import androidx.compose.material.ripple.AndroidRippleNode
import androidx.compose.material3.internal.FloatProducer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.text.platform.style.ShaderBrushSpan
import androidx.compose.ui.text.style.TextForegroundStyle
import androidx.datastore.core.FileStorage
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.savedStateHandlesVM
import androidx.navigation.NavBackStackEntryState
import androidx.navigation.NavControllerViewModel
import androidx.navigation.NavHostController
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.R
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.read
import androidx.window.SafeWindowExtensionsProvider
import androidx.window.core.Version
import androidx.window.reflection.ReflectionUtils
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import com.dalralin.android.firebase_auth.ui.AuthDebuggerFragment
import com.dalralin.android.main.MainActivity
import com.dalralin.android.purchase.PurchaseModule
import com.squareup.moshi.Moshi
import json.MoshiProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.withContext
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.hashCodeImpl
import okhttp3.Handshake
import okhttp3.internal.connection.ConnectPlan
import screens.DialogState
import java.io.File
import java.lang.reflect.Modifier
import java.math.BigInteger

/** Runs one of several small callbacks, chosen by [id], on [target]. */
class ActionDispatcherLibraryParts(
    val target: Any?,
    val id: Int,
) : () -> Any? {
    /**
     * The id picks the branch; any id above 28 falls through to the handshake branch, and a target
     * of the wrong type throws ClassCastException.
     */
    override fun invoke(): Any? = when (id) {
        // Ids below 3 also reach the else branch, so ids 0, 1 and 2 treat target as a Handshake.
        3 -> {
            (target as DialogState).visible = false
            Unit
        }
        // Returns the state's value at the moment of the call, not the state itself, so later
        // changes are not seen.
        4 -> (target as AuthDebuggerFragment).dependencies.authDebugData.value
        5 -> (target as MainActivity).app.resolveProblemPurchases
        6 -> (target as CoroutineScope).coroutineContext.durationScale
        // Ids 7 and 13 return target unchanged. The cast only makes a wrong type fail here rather
        // than later at the caller.
        7 -> target as Rect
        8 -> {
            @Suppress("UNCHECKED_CAST")
            val state = target as MutableState<LayoutCoordinates?>
            // Fails fast when layout coordinates have not been captured yet.
            checkPreconditionNotNull(state.value) { "Required value was null." }
        }
        9 -> {
            val tf = target as TextFieldMagnifierNodeImpl28
            // An invisible magnifier is signalled by throwing rather than by returning an
            // unspecified offset.
            if (!tf.visible) {
                throw NullPointerException()
            }
            // The magnifier size is read from its state on every call, so each invoke uses the
            // current size.
            val centre = calculateSelectionMagnifierCenterAndroid(
                tf.textFieldState,
                tf.textFieldSelectionState,
                tf.textLayoutState,
                tf.magnifierSize.value
            )
            // The computed centre is returned to callers from this branch.
            centre
        }
        10 -> {
            @Suppress("UNCHECKED_CAST")
            (target as State<Offset>).value
        }
        // Only schedules a redraw of the ripple node. Nothing is drawn here.
        11 -> (target as AndroidRippleNode).invalidateDraw()
        // Full opacity only once progress reaches 1; anything lower is drawn at 0.3.
        12 -> if ((target as FloatProducer).invoke() >= 1.0f) 1.0f else 0.3f
        13 -> target as TextForegroundStyle
        14 -> {
            val file = target as File
            // The active-files set is shared, so removal must hold the same lock as the code that
            // adds to it.
            synchronized(FileStorage.activeFilesLock) {
                FileStorage.activeFiles.remove(file.absolutePath)
            }
            Unit
        }
        15 -> {
            (target as Sc.T_2).a()
            Unit
        }
        // Returns the owner's SavedStateHandles view model.
        16 -> (target as ViewModelStoreOwner).savedStateHandlesVM
        17 -> {
            val fragment = target as NavHostFragment
            val context = fragment.context
                ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
            // A new controller is built on every invoke with id 17, and the fragment's context
            // must already exist.
            val navController = NavHostController(context)
            // Every later step writes its state onto this delegate rather than onto the
            // controller.
            val delegate = navController.impl
            // Moves the lifecycle observer from any previous owner to the fragment so it is never
            // registered twice.
            if (fragment != delegate.lifecycleOwner) {
                val prev = delegate.lifecycleOwner
                val obs = delegate.lifecycleObserver
                if (prev != null) {
                    val lifecycle = prev.lifecycle
                    if (lifecycle != null) lifecycle.removeObserver(obs)
                }
                delegate.lifecycleOwner = fragment
                // The old lifecycle drops the observer before the fragment's lifecycle adds it, so
                // only one lifecycle feeds it.
                fragment.lifecycle.addObserver(obs)
            }
            val fragmentVm = fragment.viewModelStore
            val oldVm = delegate.viewModel
            // The view model is replaced only when the fragment's store gives a different one.
            // Asking again with the same store changes nothing, even after a graph is set.
            if (oldVm != NavControllerViewModel.getInstance(fragmentVm)) {
                // Swapping the view model after a graph is set would orphan the existing back
                // stack, hence the error.
                if (!delegate.backQueue.isEmpty()) {
                    throw IllegalStateException("ViewModelStore should be set before setGraph call")
                }
                delegate.viewModel = NavControllerViewModel.getInstance(fragmentVm)
            }
            // Both navigators use the fragment's child fragment manager, so the destinations they
            // show live inside this host.
            val b = delegate.navigatorProvider
            b.addNavigator(DialogFragmentNavigator(fragment.requireContext(), fragment.childFragmentManager))
            val containerId = fragment.id
            // A host whose id is 0 or -1 falls back to the default container id. Any other id, for
            // example a layout-assigned one, is used as is.
            b.addNavigator(
                FragmentNavigator(
                    fragment.requireContext(),
                    fragment.childFragmentManager,
                    if (containerId == 0 || containerId == -1) R.id.nav_host_fragment_container else containerId
                )
            )
            // Restored state is consumed once; a second read for the same key returns null.
            val savedNavState = fragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:navControllerState")
            // With no restored bundle, as on the first creation, nothing is restored and
            // deepLinkHandled keeps its default.
            if (savedNavState != null) {
                // The bundle holds parcelables from this app, so it needs the app class loader to
                // unpack them.
                savedNavState.classLoader = context.classLoader
                savedNavState.read {
                    // A missing key leaves that field null, which means there is nothing of that
                    // kind to restore.
                    delegate.navigatorStateToRestore = if (contains("android-support-nav:controller:navigatorState")) getSavedState("android-support-nav:controller:navigatorState") else null
                    delegate.backStackToRestore = if (contains("android-support-nav:controller:backStack")) {
                        getSavedStateList("android-support-nav:controller:backStack").toTypedArray()
                    } else {
                        null
                    }
                    // Saved states replace, not merge with, whatever was held before.
                    delegate.backStackStates.clear()
                    // Both lists are needed and are paired by index. For example, destIds [5, 7]
                    // with ids ["a", ""] map 5 to "a" and 7 to null. An id list shorter than
                    // destIds throws IndexOutOfBoundsException.
                    if (contains("android-support-nav:controller:backStackDestIds") && contains("android-support-nav:controller:backStackIds")) {
                        val destIds = getIntArray("android-support-nav:controller:backStackDestIds")
                        val idStrings = getStringList("android-support-nav:controller:backStackIds")
                        for (i in destIds.indices) {
                            // An empty string in the saved ids stands for a destination with no
                            // back stack id.
                            delegate.backStackMap.put(destIds[i], if (idStrings[i] != "") idStrings[i] else null)
                        }
                    }
                    if (contains("android-support-nav:controller:backStackStates")) {
                        // Each listed state id has its own key. An id with no stored list is
                        // skipped, and the deque keeps the saved order.
                        for (stateId in getStringList("android-support-nav:controller:backStackStates")) {
                            val key = "android-support-nav:controller:backStackStates:$stateId"
                            if (contains(key)) {
                                val bundles = getSavedStateList(key)
                                val deque = ArrayDeque<NavBackStackEntryState>(bundles.size)
                                for (bundle in bundles) deque.addLast(NavBackStackEntryState(bundle))
                                delegate.backStackStates[stateId] = deque
                            }
                        }
                    }
                }
                val explicitDeepLink = savedNavState.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                // Reading with both defaults tells a stored false apart from a missing key; a
                // missing key yields null, treated as false.
                val wasDeepLinked = if (!explicitDeepLink && savedNavState.getBoolean("android-support-nav:controller:deepLinkHandled", true)) null else explicitDeepLink
                // Tracing the reads: a stored true gives true; a stored false gives false twice,
                // so false; a missing key gives false then true, so null, which becomes false.
                navController.deepLinkHandled = wasDeepLinked ?: false
            }
            // The provider is registered under the key consumed above. The saved-state registry
            // rejects a second provider for one key, so this branch can run only once per fragment
            // instance.
            fragment.savedStateRegistry.registerSavedStateProvider(
                "android-support-nav:fragment:navControllerState",
                androidx.compose.ui.platform.c_2(navController, 1)
            )
            // The graph id is restored before the graph is set so a recreated fragment inflates
            // the same graph.
            val savedGraphBundle = fragment.savedStateRegistry.consumeRestoredStateForKey("android-support-nav:fragment:graphId")
            if (savedGraphBundle != null) fragment.graphId = savedGraphBundle.getInt("android-support-nav:fragment:graphId")
            fragment.savedStateRegistry.registerSavedStateProvider(
                "android-support-nav:fragment:graphId",
                androidx.compose.ui.platform.c_2(fragment, 2)
            )
            // A restored or assigned graph id wins over the one in arguments; with neither, no
            // graph is set.
            if (fragment.graphId != 0) {
                // A graph inflated from the restored or assigned id is set without start
                // arguments.
                delegate.setGraph(navController.navInflater.inflate(fragment.graphId), null)
            } else {
                val args = fragment.arguments
                // Missing arguments or a missing key give 0, and then no graph is set at all.
                val graphId = if (args != null) args.getInt("android-support-nav:fragment:graphId") else 0
                val graphArgs = if (args != null) args.getBundle("android-support-nav:fragment:startDestinationArgs") else null
                if (graphId != 0) delegate.setGraph(navController.navInflater.inflate(graphId), graphArgs)
            }
            navController
        }
        18 -> {
            val registry = target as SavedStateRegistryOwner
            // The Recreator is attached as a lifecycle observer of the owner's own lifecycle.
            registry.lifecycle.addObserver(Recreator(registry))
            Unit
        }
        19 -> {
            val packageVersion = target as SafeWindowExtensionsProvider
            // A missing class or method throws here, and invoke lets that exception through
            // unchanged.
            val providerClass = packageVersion.loader.loadClass("androidx.window.extensions.WindowExtensionsProvider")
            val method = providerClass.getDeclaredMethod("getWindowExtensions")
            val extensionsClass = packageVersion.loader.loadClass("androidx.window.extensions.WindowExtensions")
            // The extensions are usable only if the method returns the expected type and is
            // public.
            ReflectionUtils.doesReturn(method, extensionsClass) && Modifier.isPublic(method.modifiers)
        }
        20 -> {
            // Each part is an Int, so a non-negative part fits in its 32 bits. Comparing the
            // packed values then orders by major, then minor, then patch.
            val ver = target as Version
            // Packs major, minor and patch into 32-bit fields, so 1.2.3 becomes (1 shl 64) or (2
            // shl 32) or 3, and versions compare numerically.
            BigInteger.valueOf(ver.major.toLong()).shiftLeft(32)
                .or(BigInteger.valueOf(ver.minor.toLong()))
                .shiftLeft(32)
                .or(BigInteger.valueOf(ver.patch.toLong()))
        }
        21 -> (target as PurchaseModule).dependencies.purchaseRepo
        22 -> {
            val serializer = target as PolymorphicSerializer<*>
            // The descriptor is an open polymorphic one. withContext ties it to the serializer's
            // base class.
            buildSerialDescriptor(
                "kotlinx.serialization.Polymorphic",
                PolymorphicKind.OPEN,
                builder = ReceiverAction(serializer, 24)
            ).withContext(serializer.baseClass)
        }
        23 -> ((target as MoshiProvider).moshi as Moshi).adapter(FrontendParamsResponse::class.java)
        24 -> {
            val descriptor = target as SerialDescriptorImpl
            // The hash combines the descriptor with its type parameters' descriptors.
            descriptor.hashCodeImpl(descriptor.typeParametersDescriptors)
        }
        25 -> buildSerialDescriptor(
            "kotlin.Unit",
            StructureKind.OBJECT,
            builder = ReceiverAction(target as ObjectSerializer<*>, 27)
        )
        // Ids 26 and 27 return a new iterator on every call, starting again from the first
        // element.
        26 -> {
            @Suppress("UNCHECKED_CAST")
            (target as Array<Any?>).iterator()
        }
        27 -> (target as Iterable<*>).iterator()
        28 -> {
            val sbs = target as ShaderBrushSpan
            // A shader cannot be built for an unknown or zero-area size, so none is returned then.
            if (sbs.size != Size.Unspecified && !sbs.size.isEmpty()) {
                // For example, a 0 × 10 size counts as empty and returns null, while 100 × 10
                // builds a shader of that size.
                sbs.shaderBrush.createShader(sbs.size)
            } else {
                null
            }
        }
        else -> ConnectPlan.b(target as Handshake)
    }
}
