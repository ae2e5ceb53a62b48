/*
 * Single class that implements fragment, analytics, creative and close callbacks, plus encoder
 * lookup, config loading and class resolution. Every method casts target to its own type, so only
 * the methods matching what target holds can run without ClassCastException. The secondary
 * constructors fix the type: 9 for a config repository, 6 for an empty encoder list and 10 for a
 * UUID. The close and broken-creative callbacks log through the controller's tag and push
 * follow-up work onto the main thread.
 */
package valvabex

import adinfo.BrokenCreativeInfo
import adinfo.DialogInfo
import app.codec.AdRequestEvent
import app.codec.ViewUtils
import adview.AdViewController
import adview.ControllerTask
import analytics.AnalyticsListener
import android.os.Bundle
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import config.CustomConfigRepository
import controls.CloseListener
import crash.OriginEventLogger
import creatives.CreativeListener
import descriptors.ClassSymbol
import encoding.Encoder
import errors.ErrorInfo
import fragments.FragmentCallback
import fragments.FragmentRef
import io.bidmachine.c0_2
import io.bidmachine.iab.vast.activity.f_2
import java.util.UUID
import javaclasses.JavaClassRef
import listutil.Lists
import lookup.LookupSource
import names.SimpleName
import origins.ClassOrigin
import providers.PackageFragmentSource
import registry.EncoderEntry
import threads.MainThread

/** Shared callback; [type] selects the role and [target] holds the object it works on. */
class EventBridge(@JvmField val target: Any?, @JvmField val type: Int) :
    FragmentCallback, AnalyticsListener, CreativeListener, CloseListener {

    override fun onClose() {
        val controller = target as AdViewController
        com.bumptech.glide.f_2.e(controller.logTag, "notifyPlaceholderClosed", false)
        // Closing and dismissing both post ControllerTask with code 1 to the main thread, so the
        // close work runs there and not on the caller's thread.
        MainThread.post(ControllerTask(controller, 1))
    }

    override fun onStart() {}

    override fun onStop() {}

    override fun onDismiss() {
        val controller = target as AdViewController
        com.bumptech.glide.f_2.e(controller.logTag, "notifyPlaceholderClosed", false)
        MainThread.post(ControllerTask(controller, 1))
    }

    /**
     * The views are released before the container and overlay are detached.
     */
    override fun onRelease() {
        val views = (target as AdViewController).views
        ViewUtils.release(views)
        ViewUtils.remove(views.container)
        ViewUtils.remove(views.overlay)
    }

    override fun onReady() {
        (target as AdViewController).views.show()
    }

    override fun onFinish() {}

    override fun onCloseClick() {
        val vastActivity = target as f_2
        vastActivity.m(vastActivity.v, vastActivity.t, ErrorInfo(5, "Close button clicked"))
    }

    /**
     * Returns the encoder of the first entry whose dataClass is dataClass or a supertype of it, so
     * entry order decides between overlapping types, and returns null when none match. The method
     * is synchronized on this bridge.
     */
    @Synchronized
    fun getEncoder(dataClass: Class<*>?): Encoder? {
        val size = (target as ArrayList<*>).size
        for (index in 0 until size) {
            val entry = (target as ArrayList<*>)[index] as EncoderEntry
            if (entry.dataClass.isAssignableFrom(dataClass)) {
                return entry.encoder
            }
        }
        return null
    }

    /** Loads the frontend params, falling back to an empty response on failure. */
    suspend fun getFrontendParams(): FrontendParamsResponse {
        val result = (target as CustomConfigRepository).loadFrontendParams()
        return result.getOrDefault(FrontendParamsResponse())
    }

    /**
     * Nested classes resolve recursively: for Outer.Inner, Outer is resolved first and Inner is
     * then looked up in its inner-classes scope. A top-level class is searched in the first
     * package fragment of its parent package, and the result is null when that fragment is absent.
     */
    fun resolveClass(javaClass: JavaClassRef): ClassSymbol? {
        val fqName = javaClass.fqName()
        val origin: ClassOrigin? = ClassOrigin.SOURCE
        if (origin == null) {
            return null
        }
        val klass = javaClass.klass
        val declaringClass = klass.declaringClass
        val outerClass = if (declaringClass != null) JavaClassRef(declaringClass) else null
        if (outerClass != null) {
            val scope = resolveClass(outerClass)?.innerClassesScope()
            val classifier = scope?.findClassifier(SimpleName.of(klass.simpleName), LookupSource.FROM_JAVA_LOADER)
            // A classifier that is not a ClassSymbol yields null.
            return classifier as? ClassSymbol
        }
        val fragment = Lists.asList((target as PackageFragmentSource).fragmentsOf(fqName.parent())).firstOrNull()
            ?: return null
        return fragment.scope.javaScope.findJavaClassifier(SimpleName.of(klass.simpleName), javaClass)
    }

    override fun onAdRequest(event: AdRequestEvent?) {}

    override fun onBrokenCreative(info: BrokenCreativeInfo?) {
        val controller = target as AdViewController
        com.bumptech.glide.f_2.e(controller.logTag, "notifyBrokenCreativeEvent", false)
        // The broken-creative info travels with the controller to the main-thread task.
        MainThread.post(c0_2(13, controller, info))
    }

    override fun toString(): String {
        return when (type) {
            // Only type 3 appends its fragment to the default text.
            3 -> super.toString() + "{fragment=" + (target as FragmentRef) + "}"
            else -> super.toString()
        }
    }

    constructor(customConfigRepository: CustomConfigRepository) : this(customConfigRepository, 9)

    override fun onDialog(info: DialogInfo?) {}

    constructor() : this(ArrayList<EncoderEntry>(), 6)

    override fun onAnalyticsEvent(bundle: Bundle?) {
        (target as OriginEventLogger).log(bundle, "clx", "_ae")
    }

    constructor(uuid: UUID?, value: Int, bytes: ByteArray?, uuids: Array<UUID>?) : this(uuid, 10)
}
