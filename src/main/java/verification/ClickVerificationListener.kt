/*
 * A single callback that receives a click's verification result, which may be null.
 */
package verification

/** Hears the result of an ad click's verification. */
interface ClickVerificationListener {
    fun onClickVerified(verification: Any?)
}
