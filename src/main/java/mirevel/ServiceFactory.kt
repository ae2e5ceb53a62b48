/*
 * Builds a phase-bound object on demand, chosen by type: a renderer, the container view id, a
 * system-scoped service, or, for any other type, a media loader.
 */
package mirevel

import app.ads.form.AdRenderer
import app.media3.MediaLoader
import app.ads.registry.AdConfig
import kotlin.jvm.internal.Lambda

class ServiceFactory(
  val owner: AdPhase<*, *>,
  val type: Int,
) : Lambda<Any?>(0), () -> Any? {
  override fun invoke(): Any? {
    return when (type) {
      0 -> AdRenderer(owner.applicationContext, owner.config.value as AdConfig)
      1 -> owner.container().view?.id
      2 -> ServiceImpl(owner, owner.scope("system"))
      else -> MediaLoader(MediaProvider, AdPhase.callbacksFor(owner, owner), owner.controller.mediaConfig)
    }
  }
}
