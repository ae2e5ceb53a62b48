/*
 * Adds a shorthand that emits null into a collector of nullable throwables.
 */
package app.presentation.products

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Throwable?>.emitNull() =
    emit(null)
