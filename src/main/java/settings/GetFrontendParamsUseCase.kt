package settings

/**
 * The frontend params use case, as the chat's profile view model names it: the view models' handle
 * on the frontend config (app.network.NetworkHelper over the custom config repository).
 */
typealias GetFrontendParamsUseCase = app.network.NetworkHelper
