/*
 * Copies targeting data unmasked into an adcom User builder, setting plain values where
 * MaskedSignalsApplier sets encoded strings. Mode 0 sets the user id and packs the external ids
 * into one Data entry. Any other mode sets year of birth, gender and keywords. Null fields are
 * skipped, so several instances can fill one builder.
 */
package ad.support

import com.explorestack.protobuf.adcom.Context
import io.bidmachine.TargetingParams

/**
 * Applies user targeting data directly to an [Context.User] protobuf builder.
 * Mode 0 applies the user ids; any other mode applies year of birth, gender and keywords.
 */
class UserDataApplier(
    val data: TargetingParams.Data,
    val userBuilder: Context.User.Builder,
    val mode: Int
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                val userId = data.userId
                if (userId != null) {
                    userBuilder.setId(userId)
                }
                val userExternalIds = data.externalUserIdList
                if (userExternalIds != null && userExternalIds.isNotEmpty()) {
                    // All external ids go into a single Data entry with id "external_user_ids",
                    // with one Segment per id/value pair.
                    val dataBuilder = Context.Data.newBuilder()
                        .setId("external_user_ids")
                    for (externalUserId in userExternalIds) {
                        // A getter that throws counts as a missing value
                        val key = runCatching { externalUserId.sourceId }.getOrNull()
                        val value = runCatching { externalUserId.value }.getOrNull()
                        // Pairs with a null or empty key or value are dropped. If every pair is
                        // dropped, the entry is still added with no segments.
                        if (key != null && key.isNotEmpty() && value != null && value.isNotEmpty()) {
                            dataBuilder.addSegment(
                                Context.Data.Segment.newBuilder()
                                    .setId(key)
                                    .setValue(value)
                            )
                        }
                    }

                    userBuilder.addData(dataBuilder.build())
                }
            }
            else -> {
                val birthdayYear = data.birthdayYear
                if (birthdayYear != null) {
                    userBuilder.setYob(birthdayYear.toInt())
                }
                val gender = data.gender
                if (gender != null) {
                    userBuilder.setGender(gender.ortbValue)
                }
                val keywords = data.keywords
                val keywordsString =
                    if (keywords.isNullOrEmpty()) null else keywords.joinToString(separator = ",")
                if (keywordsString != null) {
                    userBuilder.setKeywords(keywordsString)
                }
            }
        }
    }
}
