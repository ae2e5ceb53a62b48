package app.ads6

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.adstate.AdLoadState
import app.adstate.AdStateListener
import app.adstate.DefaultAdStateListener
import app.flags.ViewState
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Controller for tracking the state of an advertisement.
 */
class AdStateController : ViewBinding {

    /**
     * Set of listeners to be notified of state changes.
     */
    @JvmField
    val listeners: Any

    /**
     * Holds a ViewState in the String constructor and the root ScrollView in the view constructor.
     */
    @JvmField
    val stateTag: Any

    @JvmField
    val isLoaded: Any
    @JvmField
    val loadingStarted: Any
    @JvmField
    val rendered: Any
    @JvmField
    val destroyed: Any
    @JvmField
    val loadAttempted: Any
    @JvmField
    val impressed: Any
    @JvmField
    val shown: Any
    @JvmField
    val clicked: Any
    @JvmField
    val rewarded: Any
    @JvmField
    val closed: Any
    @JvmField
    val visible: Any
    @JvmField
    val paused: Any
    @JvmField
    val expired: Any

    /**
     * Attaches a [DefaultAdStateListener].
     */
    constructor(parent: String) {
        // The flag and listener fields are AtomicBoolean and LinkedHashSet only in this
        // constructor; the state methods cast to those types and throw ClassCastException on an
        // instance built from views.
        stateTag = ViewState("DefaultAdState ($parent)")
        isLoaded = AtomicBoolean(false)
        loadingStarted = AtomicBoolean(false)
        rendered = AtomicBoolean(false)
        destroyed = AtomicBoolean(false)
        loadAttempted = AtomicBoolean(false)
        impressed = AtomicBoolean(false)
        shown = AtomicBoolean(false)
        clicked = AtomicBoolean(false)
        rewarded = AtomicBoolean(false)
        closed = AtomicBoolean(false)
        visible = AtomicBoolean(false)
        paused = AtomicBoolean(false)
        expired = AtomicBoolean(false)
        // Listeners must exist before addListener runs, because addListener casts and locks this
        // set.
        listeners = LinkedHashSet<AdStateListener>()
        // Registered first, so the LinkedHashSet notifies it before any later listener.
        addListener(DefaultAdStateListener(this))
    }

    /**
     * Holds the views of a layout, the [ScrollView] being its root.
     */
    constructor(
        scrollView: ScrollView,
        button1: Button,
        button2: Button,
        button3: Button,
        button4: Button,
        button5: Button,
        button6: Button,
        button7: Button,
        button8: Button,
        button9: Button,
        editText: EditText,
        radioButton1: RadioButton,
        radioButton2: RadioButton,
        radioButton3: RadioButton,
        textView: TextView
    ) {
        // The view constructor reuses the same fields for widgets, so only getRoot and field reads
        // are valid on such an instance.
        stateTag = scrollView
        isLoaded = button1
        loadingStarted = button2
        rendered = button3
        destroyed = button4
        loadAttempted = button5
        impressed = button6
        shown = button7
        clicked = button8
        rewarded = button9
        closed = editText
        visible = radioButton1
        paused = radioButton2
        expired = radioButton3
        listeners = textView
    }

    /**
     * Notifies all registered listeners of a new [AdLoadState].
     *
     * @param state The state to broadcast.
     */
    fun notifyListeners(state: AdLoadState) {
        // Callbacks run while holding the set's lock, so a listener that adds a listener on
        // another thread during a callback waits until iteration ends.
        val set = listeners as LinkedHashSet<*>
        synchronized(set) {
            set.forEach { listener ->
                (listener as AdStateListener).onStateChanged(this, state)
            }
        }
    }

    /**
     * Adds a listener to receive ad state updates.
     *
     * @param listener The listener to be added.
     */
    @Suppress("UNCHECKED_CAST")
    fun addListener(listener: AdStateListener) {
        // Once destroyed, new listeners are dropped; destroy never resets this flag, so the
        // instance cannot be revived.
        if ((destroyed as AtomicBoolean).get()) return
        val set = listeners as LinkedHashSet<Any>
        synchronized(set) {
            set.add(listener)
        }
    }

    /**
     * Returns true if the ad is loaded and not destroyed.
     */
    fun isReady(): Boolean =
        (isLoaded as AtomicBoolean).get() && !(destroyed as AtomicBoolean).get()

    /**
     * Called when the ad loading process ends (success or failure).
     * Only the first call notifies listeners.
     */
    fun onLoadResult(success: Boolean): Boolean {
        (loadingStarted as AtomicBoolean).set(false)
        (isLoaded as AtomicBoolean).set(success)
        // Only the first result per instance notifies, until destroy clears loadAttempted; the
        // load flags above are still updated on every call.
        val wasUpdated = (loadAttempted as AtomicBoolean).compareAndSet(false, true) &&
            !(destroyed as AtomicBoolean).get()
        // A result arriving after destroy updates the flags but notifies nobody.
        if (wasUpdated) {
            notifyListeners(if (success) AdLoadState.Loaded else AdLoadState.FailedToLoad)
        }
        return wasUpdated
    }

    /**
     * Marks the ad as having started loading.
     * Only notifies listeners once per load attempt.
     */
    fun startLoading(): Boolean {
        // A second call while a load is pending returns false; onLoadResult or destroy resets the
        // flag so the next load can notify again.
        val wasUpdated = (loadingStarted as AtomicBoolean).compareAndSet(false, true)
        if (wasUpdated) notifyListeners(AdLoadState.LoadingStarted)
        return wasUpdated
    }

    /**
     * Triggered when the ad enters or exits the visible area.
     */
    fun onVisibilityChanged(visible: Boolean): Boolean {
        // Fires only on a real change: calling with true twice notifies Appeared once.
        val wasUpdated = (this.visible as AtomicBoolean).compareAndSet(!visible, visible)
        if (wasUpdated) notifyListeners(if (visible) AdLoadState.Appeared else AdLoadState.Disappeared)
        return wasUpdated
    }

    /**
     * Destroys the ad state and clears listeners.
     */
    fun destroy() {
        (destroyed as AtomicBoolean).set(true)
        (isLoaded as AtomicBoolean).set(false)
        (loadingStarted as AtomicBoolean).set(false)
        (rendered as AtomicBoolean).set(false)
        (loadAttempted as AtomicBoolean).set(false)
        (impressed as AtomicBoolean).set(false)
        (shown as AtomicBoolean).set(false)
        (clicked as AtomicBoolean).set(false)
        (rewarded as AtomicBoolean).set(false)
        (closed as AtomicBoolean).set(false)
        (visible as AtomicBoolean).set(false)
        (paused as AtomicBoolean).set(false)
        (expired as AtomicBoolean).set(false)
        // Listeners hear Destroyed after every flag is reset, so isReady already returns false
        // inside their callback.
        notifyListeners(AdLoadState.Destroyed)
        val set = listeners as LinkedHashSet<*>
        // Cleared after notifying, so the Destroyed event still reaches every listener.
        synchronized(set) { set.clear() }
    }

    /**
     * Marks the ad as displayed to the user.
     */
    fun markShown(): Boolean {
        // Only the first call notifies; destroy resets the flag.
        val wasUpdated = (shown as AtomicBoolean).compareAndSet(false, true)
        if (wasUpdated) notifyListeners(AdLoadState.Shown)
        return wasUpdated
    }

    /**
     * Throws ClassCastException on an instance built with the String constructor.
     */
    override fun getRoot(): View = stateTag as ScrollView
}
