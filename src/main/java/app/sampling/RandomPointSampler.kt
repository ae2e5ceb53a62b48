/*
 * Hands point picking to the ClickTarget with a Random seeded from bounds.seed, or unseeded when
 * it is null, so a fixed seed gives a repeatable Random.
 */
package app.sampling

import android.graphics.PointF
import app.clicks.ClickBounds
import java.util.Random

object RandomPointSampler {
    private val CENTER = PointF(0.5f, 0.7f)

    @JvmStatic
    fun sample(bounds: ClickBounds, distribution: ClickTarget): PointF =
        (bounds.seed?.toLong()?.let { Random(it) } ?: Random()).let { distribution.nextPoint(it, bounds) }
}
