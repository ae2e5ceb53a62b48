package app.click

/**
 * The view models' handle on the frontend config, as ProviderFactory hands it to them
 * (AppComponent.createNetworkHelper()): the same class under the name those view models use.
 */
typealias RequestWrapper = app.network.NetworkHelper
