package app.coins.ui

import android.content.Context

class LocalizedStringResolver(
    val context: Context
) {
    companion object {
        @JvmField
        val stringResIdsByKey: Map<String, Int> = mapOf(
            "purchase_standardPrice_msg" to 2132017973,
            "purchase_quickStart_msg" to 2132017969,
            "purchase_lowestPrice_msg" to 2132017951,
            "purchase_superValue_badge" to 2132017974,
            "purchase_chosenByPercent_msg" to 2132017928,
            "purchase_popular_badge" to 2132017966,
            "purchase_bestValue_badge" to 2132017918,
            "purchase_welcome_bonus_badge" to 2132017979,
            "purchase_one_time_limited_offer" to 2132017958,
            "purchase_welcome_once_msg" to 2132017980,
        )

        @JvmField
        val iconResIds: List<Int> = listOf(
            2131231341,
            2131231342,
            2131231343,
            2131231344,
            2131231345,
            2131231346
        )

        // Known keys use the fixed table; other keys are looked up as string resources by name.
        @JvmStatic
        fun resolveStringResId(context: Context, key: String?): Int? {
            // Null and empty keys both mean "no text" and yield null.
            if (key == null || key.length == 0) {
                return null
            }
            val known = stringResIdsByKey[key]
            if (known != null) {
                return known
            }
            // getIdentifier returns 0 when no string of that name exists in this package; that is
            // mapped to null.
            val identifier = context.resources.getIdentifier(key, "string", context.packageName)
            return if (identifier != 0) identifier else null
        }
    }
}
