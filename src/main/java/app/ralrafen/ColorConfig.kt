/*
 * Holds a background colour and three thresholds for comparing pixels. The edge scan reads
 * backgroundColor with a non-null assertion.
 */
package app.ralrafen

data class ColorConfig(
    val backgroundColor: Int?,
    val alphaThreshold: Float,
    val tolerance: Float,
    val brightnessThreshold: Float
) {
    override fun toString(): String =
        "Config(backgroundColor=$backgroundColor, alphaThreshold=$alphaThreshold, tolerance=$tolerance, brightnessThreshold=$brightnessThreshold)"
}
