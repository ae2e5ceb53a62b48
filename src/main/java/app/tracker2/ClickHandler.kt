/*
 * Implements every TrackerApi call with a fixed, successful response and no network access. The
 * token, guid and version arguments are all ignored.
 */
package app.tracker2

import com.fenlavik.tracker.alive.AliveRequest
import com.fenlavik.tracker.alive.AliveResponse
import com.fenlavik.tracker.install.InstallRequest
import com.fenlavik.tracker.install.InstallResponse
import com.fenlavik.tracker.install.WhoAmIRequest
import com.fenlavik.tracker.install.WhoAmIResponse
import com.fenlavik.tracker.purchase.PurchaseRequest
import com.fenlavik.tracker.purchase.PurchaseResponse
import java.util.UUID

/** The MODE_STUB backend: answers every tracker call in the app, sending nothing. */
class ClickHandler : TrackerApi {
    /**
     * Always returns the same constant response, whatever the request holds.
     */
    override suspend fun whoAmI(token: String, appGuid: String, installGuid: String, v: Int, whoAmIRequest: WhoAmIRequest) =
        WhoAmIResponse(true, 1, 0, false, 0, false, 0)

    /**
     * Echoes the request's install guid, or a new random UUID when that guid is null. Each install
     * call without a guid therefore gets a different one.
     */
    override suspend fun install(token: String, appGuid: String, deviceId: String?, v: Int, installRequest: InstallRequest) =
        InstallResponse(true, installRequest.installGuid ?: UUID.randomUUID().toString(), 0, 1, 0, "organic", false, 0, false, 0)

    override suspend fun purchase(token: String, appGuid: String, installGuid: String, v: Int, purchaseRequest: PurchaseRequest) =
        PurchaseResponse(true)

    override suspend fun alive(url: String, token: String, appGuid: String, installGuid: String?, v: Int, aliveRequest: AliveRequest) =
        AliveResponse(true)
}
