/*
 * Decides whether an ad image looks broken by scanning a Bitmap row by row with one of three tests
 * chosen by mode: low luminance spread, one colour covering too much of the image, or too few edge
 * pixels. detect runs the chosen test and passes the measured value and verdict to logResult
 * before returning the verdict. The blur test uses luma and colorDistance for its neighbour
 * comparisons. Each test reads pixels through a buffer one row wide.
 */
package ad.detect

import android.graphics.Bitmap
import android.graphics.Color

import com.bumptech.glide.f_2

import colors.AdManager

import model.ScriptInfo

import kotlin.math.sqrt

/**
 * config supplies the threshold each test compares against and the type name used in log lines.
 * mode 0 selects the luminance spread test, 1 the dominant colour test, and any other value the
 * blur test.
 */
class BrokenCreativeDetector(
    private val config: ScriptInfo,
    private val mode: Int
) {
    /**
     * Returns null only from the blur test, when the bitmap is narrower or shorter than three
     * pixels and so has no interior. The other tests return true or false.
     */
    fun detect(image: Bitmap): Boolean? {
        return when (mode) {
            0 -> {
                // Check std
                val intervalX = 0 until image.width
                val intervalY = 0 until image.height
                val pixelsQuantity = intervalX.count() * intervalY.count()
                val pixels = IntArray(image.width)
                var stdSum = 0f
                var stdSumSquare = 0f
                for (h in intervalY) {
                    image.getPixels(pixels, 0, image.width, 0, h, image.width, 1)
                    for (w in intervalX) {
                        val color = pixels[w]
                        val lum = 0.299f * AdManager.red(color) + 0.587f * AdManager.green(
                            color
                        ) + 0.114f * AdManager.blue(color)
                        stdSum += lum
                        stdSumSquare += lum * lum
                    }
                }
                val mean = stdSum / pixelsQuantity
                // The standard deviation comes from the running sums as sqrt(E[x²] − mean²). The
                // difference is clamped at zero because float rounding can push it slightly
                // negative on flat images. Example: every pixel at luminance 100 gives std 0,
                // which is broken for any threshold of 0 or more.
                val std = kotlin.math.sqrt(((stdSumSquare / pixelsQuantity) - (mean * mean)).coerceAtLeast(0f))
                val isBroken = std <= config.threshold
                logResult(std, isBroken)
                isBroken
            }
            1 -> {
                val thr = config.threshold
                // Above 0.5, only a colour covering more than half the pixels can reach the
                // threshold, so a cheaper majority vote is used. At or below 0.5, every colour is
                // counted in a map.
                val percentage: Float = if (thr > 0.5f) {
                    // Majority vote for the dominant color, then count its pixels
                    val widthIntervals = 0 until image.width
                    val heightIntervals = 0 until image.height
                    val pixelsQuantity = widthIntervals.count() * heightIntervals.count()
                    val pixels = IntArray(image.width)
                    var wpcc = 0
                    var color = 0

                    // Majority vote keeps a candidate colour and a counter that grows on matches
                    // and shrinks on mismatches. Any colour on more than half the pixels ends as
                    // the candidate.
                    for (h in heightIntervals) {
                        image.getPixels(pixels, 0, image.width, 0, h, image.width, 1)
                        for (w in widthIntervals) {
                            if (wpcc == 0) {
                                color = pixels[w]
                                wpcc++
                            } else {
                                if (pixels[w] == color) {
                                    wpcc++
                                } else {
                                    wpcc--
                                }
                            }
                        }
                    }

                    // A colour with share p ≥ thr would end as the candidate with a counter of at
                    // least (2p − 1)·N. A smaller counter therefore proves no colour reaches thr,
                    // and the counting pass is skipped. Example: thr 0.8 with 100 pixels gives a
                    // bound of 60, so a counter of 40 returns 0.
                    if (wpcc < (2 * thr - 1) * pixelsQuantity) {
                        0f
                    } else {
                        var equalQuantity = 0
                        for (h in heightIntervals) {
                            image.getPixels(pixels, 0, image.width, 0, h, image.width, 1)

                            for (w in widthIntervals) {
                                if (pixels[w] == color) {
                                    equalQuantity++
                                }
                            }
                        }

                        equalQuantity / pixelsQuantity.toFloat()
                    }
                } else {
                    // Check pixels with max quantity
                    val widthIntervals = 0 until image.width
                    val heightIntervals = 0 until image.height
                    val pixelsQuantity = widthIntervals.count() * heightIntervals.count()
                    val pixels = IntArray(image.width)
                    // Keys are whole packed pixel values, so colours that differ only in alpha are
                    // counted apart. Example: 200 pixels with the top colour on 120 of them give
                    // 0.6.
                    val colors = HashMap<Int, Int>()
                    for (h in heightIntervals) {
                        image.getPixels(pixels, 0, image.width, 0, h, image.width, 1)
                        for (w in widthIntervals) {
                            val b = colors.get(pixels[w])
                            colors.put(pixels[w], (b ?: 0) + 1)
                        }
                    }
                    (colors.values.maxOrNull() ?: 0).toFloat() / pixelsQuantity
                }
                val isBroken = percentage >= thr
                logResult(percentage, isBroken)
                isBroken
            }
            else -> { // simple blur detector
                // Each scored pixel is compared with its four neighbours, so the one-pixel border
                // is excluded.
                val intervalX = 1 until image.width - 1
                val intervalY = 1 until image.height - 1
                val pixelsQuantity = intervalX.count() * intervalY.count()
                val thr = config.threshold

                var percentage: Float? = null
                if (pixelsQuantity > 0) {
                    val colors = IntArray(image.width)
                    // fluctuations[w] holds the previous row's downward distance at column w,
                    // which equals the current row's upward distance. This way each vertical pair
                    // is measured once; only the first interior row measures upward directly.
                    val fluctuations = FloatArray(image.width)
                    percentage = run detection@{
                        var d = 0
                        for (h in intervalY) {
                            image.getPixels(colors, 0, image.width, 0, h, image.width, 1)
                            // Right-hand distance of the previous pixel, reused as the left-hand one
                            var fluctuationPrevious: Float? = null
                            for (w in intervalX) {
                                val color = colors[w]
                                val luminance = luma(color)
                                val up = luma(image.getPixel(w, h - 1))
                                val down = luma(image.getPixel(w, h + 1))
                                val fluctuationVertical =
                                    if (h == 1) colorDistance(luminance, up)
                                    else fluctuations[w]
                                val fluctuationDown = colorDistance(luminance, down)
                                fluctuations[w] = fluctuationDown
                                val fluctuation = fluctuationVertical + fluctuationDown
                                // A pixel counts as an edge when its up and down distances sum
                                // above 0.2. The horizontal pair is checked only when the vertical
                                // test fails.
                                if (fluctuation > 0.2) {
                                    d++
                                    fluctuationPrevious = null
                                } else {
                                    val left = luma(image.getPixel(w - 1, h))
                                    val right = luma(image.getPixel(w + 1, h))
                                    // The cached right distance is valid only if the previous
                                    // pixel reached this branch. The edge branch clears it, so the
                                    // next pixel then measures its left side itself.
                                    val fluctuationLeft = fluctuationPrevious ?: colorDistance(luminance, left)
                                    val fluctuationRight = colorDistance(luminance, right)
                                    fluctuationPrevious = fluctuationRight
                                    if (fluctuationLeft + fluctuationRight > 0.2) {
                                        d++
                                    }
                                }
                                // Once edges exceed thr of the interior, the final share can no
                                // longer fall to thr, so scanning stops and returns 1f, which is
                                // not broken when thr is below 1. Example: thr 0.1 with 100
                                // interior pixels stops at the 11th edge.
                                if (d > thr * pixelsQuantity) {
                                    return@detection 1f
                                }
                            }
                        }
                        d / pixelsQuantity.toFloat()
                    }
                }

                // Few edges mean a blurred image, so a share at or below thr counts as broken. A
                // null share gives a null verdict.
                val isBroken = percentage?.let { it <= thr }
                logResult(percentage, isBroken)
                isBroken
            }
        }
    }

    private fun logResult(percentage: Float?, isBroken: Boolean?) {
        if (f_2.c) {
            f_2.e(
                "BrokenCreativeDetector",
                "${config.type.name} result - $percentage (isBroken - $isBroken)",
                false
            )
        }
    }

    /**
     * Weighted sum of the red, green and blue channels using the Rec. 601 luma weights, truncated
     * to an Int. With 8-bit channels the result lies between 0 and 255.
     */
    private fun luma(color: Int) =
        (0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color)).toInt()

    // Euclidean distance between the color components.
    private fun colorDistance(a: Int, b: Int): Float {
        val dx = AdManager.red(a) - AdManager.red(b)
        val dy = AdManager.green(a) - AdManager.green(b)
        val dz = AdManager.blue(a) - AdManager.blue(b)
        return kotlin.math.sqrt(dx * dx + dy * dy + dz * dz)
    }
}
