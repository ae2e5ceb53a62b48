/*
 * Retrofit interface for the tracker backend with four suspending JSON POST calls: whoami,
 * install, purchase and alive. Each call sends a token, an app GUID and a version v as query
 * parameters, with a request object as the body, and returns the matching response type.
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

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface TrackerApi {

    /**
     * The path starts with a slash, so Retrofit resolves it against the root of the base URL's
     * host and drops any path in the base URL.
     */
    @POST("/whoami")
    @Headers("Content-Type: application/json")
    suspend fun whoAmI(
        @Query("token") token: String,
        @Query("app_guid") appGuid: String,
        @Query("install_guid") installGuid: String,
        @Query("v") v: Int,
        @Body whoAmIRequest: WhoAmIRequest
    ): WhoAmIResponse

    /**
     * Install sends a nullable device_id instead of install_guid; Retrofit leaves out a query
     * parameter whose value is null.
     */
    @POST("/install")
    @Headers("Content-Type: application/json")
    suspend fun install(
        @Query("token") token: String,
        @Query("app_guid") appGuid: String,
        @Query("device_id") deviceId: String?,
        @Query("v") v: Int,
        @Body installRequest: InstallRequest
    ): InstallResponse

    @POST("/purchase")
    @Headers("Content-Type: application/json")
    suspend fun purchase(
        @Query("token") token: String,
        @Query("app_guid") appGuid: String,
        @Query("install_guid") installGuid: String,
        @Query("v") v: Int,
        @Body purchaseRequest: PurchaseRequest
    ): PurchaseResponse

    @POST
    @Headers("Content-Type: application/json")
    suspend fun alive(
        @Url url: String,
        @Query("token") token: String,
        @Query("app_guid") appGuid: String,
        @Query("install_guid") installGuid: String?,
        @Query("v") v: Int,
        @Body aliveRequest: AliveRequest
    ): AliveResponse
}
