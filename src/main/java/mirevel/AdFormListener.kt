/*
 * Forwards ad form lifecycle callbacks to the owning AdPhase, each first running the AdFormBase
 * behaviour. With listenerType 0, closes and failures report the error and release the form from
 * the phase container; any other type sends failures to handleFailure with the phase's
 * failureMode.
 */
package mirevel

import app.ads.base.AdFormBase
import app.ads.core.AdError
import app.ads.form.AdForm

class AdFormListener(
  val owner: AdPhase<*, *>,
  val listenerType: Int,
) : AdFormBase<AdForm<*>>(owner, 9) {

  override fun onAdClosed(adForm: AdForm<*>) {
    when (listenerType) {
      0 -> {
        super.onAdClosed(adForm)
        owner.container().release(adForm)
      }
      else -> super.onAdClosed(adForm)
    }
  }

  override fun onAdLoaded(adForm: AdForm<*>) {
    when (listenerType) {
      0 -> {
        super.onAdLoaded(adForm)
        if (!owner.setUpElement(adForm, false)) {
          // A failed setup becomes this listener's own load failure, so type 0 reports the error
          // and releases the form.
          onAdLoadFailed(adForm, AdError<Any>("Failed to setup ad element ($adForm)"))
        } else if (owner.pendingForms.isEmpty() && owner.controller.canProceed(true)) {
          owner.listener.onPhaseReady(owner)
        }
      }
      else -> {
        super.onAdLoaded(adForm)
        if (!owner.setUpElement(adForm, true)) {
          onAdLoadFailed(adForm, AdError<Any>("Failed to setup ad element ($adForm)"))
        }
        // Unlike type 0, readiness is checked even after a failed setup, because this test is not
        // in an else branch.
        if (owner.pendingForms.isEmpty() && owner.controller.canProceed(true)) {
          owner.listener.onPhaseReady(owner)
        }
      }
    }
  }

  override fun onAdShowFailed(adForm: AdForm<*>, error: AdError<*>?) {
    when (listenerType) {
      0 -> {
        super.onAdShowFailed(adForm, error)
        owner.reportError(error)
        owner.container().release(adForm)
      }
      else -> {
        super.onAdShowFailed(adForm, error)
        owner.handleFailure(adForm, owner.failureMode)
      }
    }
  }

  override fun onAdLoadFailed(adForm: AdForm<*>, error: AdError<*>?) {
    when (listenerType) {
      0 -> {
        super.onAdLoadFailed(adForm, error)
        owner.reportError(error)
        owner.container().release(adForm)
      }
      else -> {
        super.onAdLoadFailed(adForm, error)
        owner.handleFailure(adForm, owner.failureMode)
      }
    }
  }
}
