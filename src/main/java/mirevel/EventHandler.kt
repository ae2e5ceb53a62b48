/*
 * Reacts to events for an AdManager, with kind choosing the action: 0 drops a phase from the
 * manager, 1 reports a show failure to the presenter, 2 shows a phase, and any other kind hides
 * one.
 */
package mirevel

import app.ads.core.AdError
import app.ads.core.AdVisibility
import app.ads7.AdPresenter
import app.codec.EventListener
import app.codec.JsonUtils
import java.lang.ref.WeakReference

class EventHandler(val target: AdManager, val kind: Int) : EventListener {
  // Always builds a kind-1 handler; the phase argument is not kept.
  constructor(target: AdManager, phase: AdPhase<*, *>) : this(target, 1)

  override fun execute(event: Any?) {
    when (kind) {
      0 ->
        target.phases.remove(event as AdPhase<*, *>)
      1 -> {
        val error = event as AdError<*>
        // The presenter is held weakly, so nothing is reported once it has been collected.
        val presenter = (target.presenterHolder.reference as WeakReference<*>).get() as AdPresenter<*, *>?
        if (presenter != null) {
          com.bumptech.glide.f_2.e(presenter.logTag, "onPreparingForShowFail - %s", true, error)
          presenter.onFailed(AdError("No phase loaded"))
        }
      }
      2 -> {
        val phase = event as AdPhase<*, *>
        // Any phase already shown is first hidden through a kind-3 handler before the new phase
        // animates in.
        JsonUtils.executeIfNotNull(
          target.shownPhase,
          EventHandler(target, 3),
        )
        target.animator.animate(
          phase.container(),
          AdVisibility.Appear,
          AdSlot(target, phase, 0),
        )
      }
      else -> {
        val loadedPhase = event as AdPhase<*, *>
        val manager = target
        val slot = AdSlot(manager, loadedPhase, 1)
        loadedPhase.setClosing(true)
        manager.animator.animate(
          loadedPhase.container(),
          AdVisibility.Disappear,
          slot,
        )
      }
    }
  }
}
