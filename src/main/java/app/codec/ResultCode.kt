/*
 * Two outcomes, compared by identity like any enum constant.
 */
package app.codec

/** Whether a link or deep link could be opened. */
enum class ResultCode {
    SUCCESS,
    FAILURE,
}
