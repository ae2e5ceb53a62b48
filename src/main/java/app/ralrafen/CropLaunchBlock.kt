/*
 * Scans corner squares of a bitmap region concurrently and returns their results. On the given
 * dispatcher it derives one square per Corner entry inside rect, then starts one scanRegion job
 * per square and waits for all of them, keeping corner order.
 */
package app.ralrafen

import android.graphics.Bitmap
import android.graphics.Rect
import app.icons.ComponentHolder
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class CropLaunchBlock(
    private val dispatcher: CoroutineContext,
    private val presenter: CropSession,
    private val rect: Rect,
    private val bitmap: Bitmap
) {
    suspend operator fun invoke() = withContext(dispatcher) {
        // An empty rect yields no squares, so no scans run and the result is an empty list.
        val corners = if (rect.isEmpty) {
            emptyList()
        } else {
            Corner.values().map {
                val dims = presenter.dimens.value as ChipDimens
                // pad is the inset from the rect's edges and size is the square's side, both
                // measured from the rect's width and height; e.g. rect (0,0,100,100), pad 10, size
                // 20 gives TopRight (70,10,90,30).
                val pad = dims.calculator.measure(rect.width(), rect.height(), dims.first)
                val size = dims.calculator.measure(rect.width(), rect.height(), dims.second)

                when (it) {
                    Corner.TopLeft -> Rect(
                        rect.left + pad,
                        rect.top + pad,
                        rect.left + pad + size,
                        rect.top + pad + size
                    )
                    Corner.TopRight -> Rect(
                        rect.right - pad - size,
                        rect.top + pad,
                        rect.right - pad,
                        rect.top + pad + size
                    )
                    Corner.BottomLeft -> Rect(
                        rect.left + pad,
                        rect.bottom - pad - size,
                        rect.left + pad + size,
                        rect.bottom - pad
                    )
                    Corner.BottomRight -> Rect(
                        rect.right - pad - size,
                        rect.bottom - pad - size,
                        rect.right - pad,
                        rect.bottom - pad
                    )
                }
            }
        }

        corners.map { crop ->
            async(dispatcher + ComponentHolder.contextProvider.create()) {
                presenter.scanRegion(bitmap, crop)
            }
        }.awaitAll()
    }
}
