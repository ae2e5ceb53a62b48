/*
 * Pairs an Android string resource id with optional format arguments.
 */
package app.chat.model

import androidx.annotation.StringRes

data class StringResWrapper(
    @StringRes val resId: Int,
    val params: List<Any>?
)
