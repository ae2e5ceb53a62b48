/*
 * Holds one lazily created Config, State and Tracker, each built on first access and then shared.
 */
package io.bidmachine.analytics.internal.services

import io.bidmachine.analytics.internal.config.Config
import io.bidmachine.analytics.internal.ipc.State
import io.bidmachine.analytics.internal.tracker.Tracker

internal class ComponentsHolder {
    val config: Config by lazy { Config() }
    val state: State by lazy { State() }
    val tracker: Tracker by lazy { Tracker() }
}
