/*
 * Rejects null, blank or overlong names: 32 characters pass, 33 fail.
 */
package app.tracking.internal

/** A tracker event name must be non-blank and at most 32 characters long. */
object EventNameValidator {
    @JvmStatic
    fun isInvalid(name: String?) = name.isNullOrBlank() || name.length > 32
}
