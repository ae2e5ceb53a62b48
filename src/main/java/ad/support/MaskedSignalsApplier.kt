/*
 * Writes one group of the targeting data into a MaskedSignals builder, with mode choosing the
 * group: ids, demographics or place. Every value set here goes through the same chain: SignalBytes
 * turns it into bytes, the encoder transforms them, and TextCodec turns the result into a string.
 * Null fields are skipped and the matching builder field is left untouched, so instances with
 * modes 0, 1 and 2 can share one data object and one builder to fill all three groups.
 */
package ad.support

import ad.codec.TextCodec
import ad.signals.SignalBytes
import io.bidmachine.TargetingParams
import io.bidmachine.protobuf.sdk.MaskedSignals
import java.nio.charset.StandardCharsets

/**
 * Applies encoded user data to a MaskedSignals protobuf builder.
 * Mode 0 applies the user ids, mode 1 year of birth, gender and keywords,
 * any other mode city, zip and device location.
 */
class MaskedSignalsApplier(
    val data: TargetingParams.Data,
    val maskedUserBuilder: MaskedSignals.Builder,
    val encoder: SignalEncoder,
    val mode: Int
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                val userId = data.userId
                if (userId != null) {
                    val encodedUserId = TextCodec.encodeToString(encoder.encode(SignalBytes.fromString(userId)))
                    maskedUserBuilder.setUserId(encodedUserId)
                }
                val userExternalIds = data.externalUserIdList
                if (userExternalIds != null) {
                    // Each external id becomes a two-entry map keyed "id" and "value", so the list
                    // serializes as a JSON array of objects. Unlike keywords, an empty list is not
                    // skipped and is still encoded.
                    val externalIds = userExternalIds.map { it ->
                        mapOf(
                            Pair("id", it.sourceId),
                            Pair("value", it.value)
                        )
                    }
                    // The JSON text is taken as UTF-8 bytes directly, whereas every other field
                    // gets its bytes from a SignalBytes converter.
                    val serializedIds = SignalBytes.toJson(externalIds).toString().toByteArray(StandardCharsets.UTF_8)
                    maskedUserBuilder.setExternalUserIds(TextCodec.encodeToString(encoder.encode(serializedIds)))
                }
            }
            1 -> {
                val birthdayYear = data.birthdayYear
                if (birthdayYear != null) {
                    // The year is narrowed to Int first, so its bytes come from the integer
                    // converter rather than the string one.
                    val encodedYob = TextCodec.encodeToString(encoder.encode(SignalBytes.fromInt(birthdayYear.toInt())))
                    maskedUserBuilder.setYob(encodedYob)
                }

                val gender = data.gender
                if (gender != null) {
                    val encodedGender = TextCodec.encodeToString(encoder.encode(SignalBytes.fromString(gender.ortbValue)))
                    maskedUserBuilder.setGender(encodedGender)
                }
                val keywords = data.keywords
                val keywordsString =
                    if (keywords.isNullOrEmpty()) null else keywords.joinToString(separator = ",")
                if (keywordsString != null) {
                    val encodedKeywords = TextCodec.encodeToString(encoder.encode(SignalBytes.fromString(keywordsString)))
                    maskedUserBuilder.setKeywords(encodedKeywords)
                }
            }
            else -> {
                val city = data.city
                if (city != null) {
                    maskedUserBuilder.setUserCity(TextCodec.encodeToString(encoder.encode(SignalBytes.fromString(city))))
                }
                val zip = data.zip
                if (zip != null) {
                    maskedUserBuilder.setUserZip(TextCodec.encodeToString(encoder.encode(SignalBytes.fromString(zip))))
                }
                val deviceLocation = data.deviceLocation
                if (deviceLocation != null) {
                    // Latitude and longitude are narrowed to Float before encoding, which loses
                    // any digits a Float cannot hold. Both fields are set together or neither is.
                    maskedUserBuilder.setUserLat(
                        TextCodec.encodeToString(encoder.encode(SignalBytes.fromFloat(deviceLocation.latitude.toFloat())))
                    )
                    maskedUserBuilder.setUserLon(
                        TextCodec.encodeToString(encoder.encode(SignalBytes.fromFloat(deviceLocation.longitude.toFloat())))
                    )
                }
            }
        }
    }
}
