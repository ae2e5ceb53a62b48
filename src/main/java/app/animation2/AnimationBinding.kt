/*
 * Pairs a controller with an optional ServiceFactory and shares one OnClick trigger list across
 * all instances.
 */
package app.animation2

import mirevel.ServiceFactory
import app.adconfig.TriggerType
import app.dynamite.ColorListHelper
import app.flags.AdContext

class AnimationBinding(
	val animationController: AdContext, 
	val animationState: ServiceFactory?
) {
	companion object {
		val clickTriggers = ColorListHelper.listOf(TriggerType.OnClick)
	}
}
