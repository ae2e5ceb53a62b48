/*
 * Suspending block that fetches the billing purchase match, throws if that fails, and emits it to
 * the collector.
 */
package app.presentation.products

import kotlinx.coroutines.flow.FlowCollector

class ConfigEmitLambda(val owner: WelcomeBonusOffer) : suspend (FlowCollector<Any?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val match = owner.billing.matchPurchaseDetails().getOrThrow()
        collector.emit(match)
    }
}
