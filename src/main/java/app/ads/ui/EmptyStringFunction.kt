package app.ads.ui

import functions.Transformer
import kotlin.jvm.internal.Lambda

// Ignores its argument and always yields an empty string.
object EmptyStringFunction : Lambda<String>(1), Transformer<Int, String> {
    /**
     * Usable where a label function is required but no text should show.
     */
    override fun invoke(value: Int): String = ""
}
