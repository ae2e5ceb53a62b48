/*
 * Tracker settings; domain, token, backend mode and trackerVar stay mutable.
 */
package app.tracker2

data class SdkConfig(
    val appGuid: String,
    var prodDomain: String,
    var token: String,
    var backendType: BackendType,
    val tenjinApiKey: String?,
    var trackerVar: String?
)
