/*
 * Holds an untyped lower and upper bound, with data-class value equality.
 */
package peldera

data class ApproximationBounds(
    val lower: Any?,
    val upper: Any?
)
