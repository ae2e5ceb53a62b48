/*
 * Declares one suspending Retrofit GET call that sends caller-supplied headers, plus the aid and
 * bonus count as query parameters.
 */
package bonus

import com.dalralin.android.bonus.BonusResponse
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface BonusApi {
    @GET("/data.svc/saveBonuses")
    suspend fun saveBonuses(
        @HeaderMap
        headers: Map<String, String>,
        @Query("aid")
        aid: String,
        @Query("bns")
        countBonuses: Int
    ): BonusResponse
}
