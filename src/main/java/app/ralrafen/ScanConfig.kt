/*
 * Scan defaults: a dimension range, an offset, a sample size and a sample step range, all in
 * pixels, plus three detector thresholds that match ColorConfig's floats.
 */
package app.ralrafen

/**
 * ServiceFactory passes the first and last values of dimensionsRangePx to MraidController as two
 * ints. With the default range these are 200 and 512.
 */
data class ScanConfig(
    val dimensionsRangePx: IntRange = 200..512,
    val maxOffsetPx: Int = 5,
    val maxSampleSizePx: Int = 25,
    val sampleStepRangePx: IntRange = 1..8,
    val detectorAlphaThreshold: Float = 0.01f,
    val detectorTolerance: Float = 0.02f,
    val detectorBrightnessThreshold: Float = 0.04f
) {
    override fun toString(): String =
        "Config(dimensionsRangePx=$dimensionsRangePx, maxOffsetPx=$maxOffsetPx, maxSampleSizePx=$maxSampleSizePx" +
            ", sampleStepRangePx=$sampleStepRangePx, detectorAlphaThreshold=$detectorAlphaThreshold" +
            ", detectorTolerance=$detectorTolerance, detectorBrightnessThreshold=$detectorBrightnessThreshold)"
}
