/*
 * Maps string keys to Android string resource ids and holds the coin icon drawables, all as
 * companion members that need no instance.
 */
package app.coins.ui

import android.content.Context
import com.dalralin.android.R

class LocalizedStringResolver(
    val context: Context
) {
    companion object {
        /**
         * Ten fixed entries, each key equal to its resource name, so these keys resolve without
         * calling getIdentifier.
         */
        @JvmField
        val stringResIdsByKey: Map<String, Int> = mapOf(
            "purchase_standardPrice_msg" to R.string.purchase_standardPrice_msg,
            "purchase_quickStart_msg" to R.string.purchase_quickStart_msg,
            "purchase_lowestPrice_msg" to R.string.purchase_lowestPrice_msg,
            "purchase_superValue_badge" to R.string.purchase_superValue_badge,
            "purchase_chosenByPercent_msg" to R.string.purchase_chosenByPercent_msg,
            "purchase_popular_badge" to R.string.purchase_popular_badge,
            "purchase_bestValue_badge" to R.string.purchase_bestValue_badge,
            "purchase_welcome_bonus_badge" to R.string.purchase_welcome_bonus_badge,
            "purchase_one_time_limited_offer" to R.string.purchase_one_time_limited_offer,
            "purchase_welcome_once_msg" to R.string.purchase_welcome_once_msg,
        )

        @JvmField
        val iconResIds: List<Int> = listOf(
            R.drawable.ic_coins_0_1,
            R.drawable.ic_coins_0_2,
            R.drawable.ic_coins_0_3,
            R.drawable.ic_coins_0_4,
            R.drawable.ic_coins_0_5,
            R.drawable.ic_coins_0_6
        )

        // Known keys use the fixed table; other keys are looked up as string resources by name.
        @JvmStatic
        fun resolveStringResId(context: Context, key: String?): Int? {
            // Null and empty keys return null before either lookup runs.
            if (key == null || key.length == 0) {
                return null
            }
            val known = stringResIdsByKey[key]
            if (known != null) {
                return known
            }
            // getIdentifier returns 0 when the app package has no string resource with that name.
            // So a key such as "unknown_key" yields null, while a name that exists only in
            // resources still resolves.
            val identifier = context.resources.getIdentifier(key, "string", context.packageName)
            return if (identifier != 0) identifier else null
        }
    }
}
