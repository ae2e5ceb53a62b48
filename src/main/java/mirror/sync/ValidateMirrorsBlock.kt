/*
 * Unwraps the mirrors response: a failed answer throws with its error text or a default message,
 * and a successful one gives its list, or an empty list if that is null.
 */
package mirror.sync

import com.dalralin.android.feature.data.mirror.api.entity.GetMirrorsResponse
import com.dalralin.android.feature.data.mirror.entity.MirrorData

/** Takes the mirror list out of the backend's answer; a refused answer fails with its text. */
class ValidateMirrorsBlock(private val repo: MirrorRepository) {
    suspend operator fun invoke(response: Any): List<MirrorData> {
        val answer = response as GetMirrorsResponse
        if (!answer.success) throw IllegalStateException(answer.errorText ?: "mirrors refused")
        return answer.mirrors.orEmpty()
    }
}
