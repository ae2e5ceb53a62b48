/*
 * Draws a bitmap through a BitmapShader into a rectangle whose corners can be rounded, with an
 * optional stroked border. onBoundsChange stores the bounds and calls updateDrawMatrix, which fits
 * the bitmap by scaleType, writes shaderMatrix, borderRect and outputRect, and marks the shader
 * dirty. draw rebuilds the shader only when dirty, fills outputRect as a plain or rounded rect,
 * strokes borderRect, and squares off corners whose borderSides flag is false. The border color
 * follows the view state through onStateChange.
 */
package app.icons

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.text.CommonHelpers

class RoundedBitmapDrawable(val bitmap: Bitmap) : Drawable() {
    val boundsRect = RectF()
    val outputRect = RectF()
    val bitmapWidth = bitmap.width
    val bitmapHeight = bitmap.height
    val bitmapRect = RectF().apply { set(0f, 0f, bitmapWidth.toFloat(), bitmapHeight.toFloat()) }
    val bitmapPaint = Paint().apply { style = Paint.Style.FILL; isAntiAlias = true }
    val borderRect = RectF()
    val borderPaint = Paint().apply { style = Paint.Style.STROKE; isAntiAlias = true }
    val shaderMatrix = Matrix()
    /**
     * Reused for every corner patch in drawBorderRects, so drawing allocates no rect.
     */
    val scratchRect = RectF()
    val tileModeX = Shader.TileMode.CLAMP
    val tileModeY = tileModeX
    /**
     * Set whenever the matrix changes; draw rebuilds the shader only while this is true, so a
     * matrix change without it would not show.
     */
    var shaderDirty = true

    // Rounded flags per corner: top-left, top-right, bottom-right, bottom-left.
    val borderSides = booleanArrayOf(true, true, true, true)

    var borderColor: ColorStateList = ColorStateList.valueOf(0)

    var scaleType: ImageView.ScaleType = DEFAULT_SCALE_TYPE

    var cornerRadius = 0.0f

    var borderWidth = 0.0f

    init {
        // Copies the initial border color, 0 for the current state, and zero width into
        // borderPaint at construction.
        val colorForState = borderColor.getColorForState(state, 0)
        borderPaint.color = colorForState
        borderPaint.strokeWidth = borderWidth
    }

    // Paints square patches over the corners that are not rounded.
    fun drawBorderRects(canvas: Canvas) {
        val borderSides = this.borderSides
        val length = borderSides.size
        // The loop only checks whether any corner is rounded; it returns at the first true flag,
        // so with all flags false or a zero radius nothing is drawn.
        for (i in 0..<length) {
            if (borderSides[i]) {
                if (cornerRadius == 0.0f) {
                    return
                }
                val rect = outputRect
                val left = rect.left
                val top = rect.top
                val right = rect.width() + left
                val bottom = rect.height() + top
                val radius = cornerRadius
                // Each patch is a radius-sized square painted with the bitmap shader over that
                // corner's arc: with outputRect (10,10,110,60) and radius 8, an unrounded
                // top-right corner gets the square (102,10,110,18).
                if (!borderSides[0]) {
                    val corner = scratchRect
                    corner.set(left, top, radius + left, radius + top)
                    canvas.drawRect(corner, bitmapPaint)
                }
                if (!borderSides[1]) {
                    val corner = scratchRect
                    corner.set(right - radius, top, right, radius + top)
                    canvas.drawRect(corner, bitmapPaint)
                }
                if (!borderSides[2]) {
                    val corner = scratchRect
                    corner.set(right - radius, bottom - radius, right, bottom)
                    canvas.drawRect(corner, bitmapPaint)
                }
                if (!borderSides[3]) {
                    val corner = scratchRect
                    corner.set(left, bottom - radius, radius + left, bottom)
                    canvas.drawRect(corner, bitmapPaint)
                }
                return
            }
        }
    }

    fun updateDrawMatrix() {
        val scaleType = this.scaleType
        val height = bitmapHeight
        val width = bitmapWidth
        val bounds = boundsRect
        val source = bitmapRect
        val matrix = shaderMatrix
        val border = borderRect
        // Every branch leaves in border the rect the image fills, inset by half the border width
        // so the stroke, centered on its path, stays inside the bounds.
        if (ImageView.ScaleType.CENTER == scaleType) {
            border.set(bounds)
            border.inset(borderWidth / 2, borderWidth / 2)
            matrix.reset()
            matrix.setTranslate(CommonHelpers.lerp(border.width(), width.toFloat(), 0.5f, 0.5f), CommonHelpers.lerp(border.height(), height.toFloat(), 0.5f, 0.5f))
        } else if (ImageView.ScaleType.CENTER_CROP == scaleType) {
            border.set(bounds)
            border.inset(borderWidth / 2, borderWidth / 2)
            matrix.reset()
            val scale: Float
            val dx: Float
            var dy = 0.0f
            // Picks the larger scale so the bitmap covers the border rect, then centers the
            // overflow: border 100x100 with a 200x100 bitmap gives 100*200 > 100*100, so scale 1
            // and dx -50, cropping 50 pixels on each side.
            if (border.height() * width > border.width() * height) {
                scale = border.height() / height
                dx = (border.width() - width * scale) * 0.5f
            } else {
                scale = border.width() / width
                dy = (border.height() - height * scale) * 0.5f
                dx = 0.0f
            }
            matrix.setScale(scale, scale)
            // Offsets are rounded to whole pixels, then shifted by half the border width because
            // border was inset from the bounds origin.
            matrix.postTranslate((dx + 0.5f).toInt() + borderWidth / 2, (dy + 0.5f).toInt() + borderWidth / 2)
        } else if (ImageView.ScaleType.CENTER_INSIDE == scaleType) {
            matrix.reset()
            // Only shrinks, never enlarges: bounds 100x100 and a 200x50 bitmap give min(0.5, 2) =
            // 0.5, a 100x25 image offset 37.5 vertically plus 0.5.
            val scale: Float = if (width > bounds.width() || height > bounds.height()) {
                Math.min(bounds.width() / width, bounds.height() / height)
            } else {
                1.0f
            }
            matrix.setScale(scale, scale)
            matrix.postTranslate(((bounds.width() - (width * scale)) * 0.5f) + 0.5f, ((bounds.height() - (height * scale)) * 0.5f) + 0.5f)
            // The placed image rect is mapped into border and inset, then the matrix is rebuilt to
            // fill that smaller rect so the bitmap sits inside the stroke.
            border.set(source)
            matrix.mapRect(border)
            border.inset(borderWidth / 2, borderWidth / 2)
            matrix.setRectToRect(source, border, Matrix.ScaleToFit.FILL)
        } else if (ImageView.ScaleType.FIT_CENTER == scaleType) {
            border.set(source)
            // The fit mode only positions the image within bounds; the mapped result is inset and
            // the matrix replaced with a FILL mapping onto it, as in the other FIT branches.
            matrix.setRectToRect(source, bounds, Matrix.ScaleToFit.CENTER)
            matrix.mapRect(border)
            border.inset(borderWidth / 2, borderWidth / 2)
            matrix.setRectToRect(source, border, Matrix.ScaleToFit.FILL)
        } else if (ImageView.ScaleType.FIT_END == scaleType) {
            border.set(source)
            matrix.setRectToRect(source, bounds, Matrix.ScaleToFit.END)
            matrix.mapRect(border)
            border.inset(borderWidth / 2, borderWidth / 2)
            matrix.setRectToRect(source, border, Matrix.ScaleToFit.FILL)
        } else if (ImageView.ScaleType.FIT_START == scaleType) {
            border.set(source)
            matrix.setRectToRect(source, bounds, Matrix.ScaleToFit.START)
            matrix.mapRect(border)
            border.inset(borderWidth / 2, borderWidth / 2)
            matrix.setRectToRect(source, border, Matrix.ScaleToFit.FILL)
        } else if (ImageView.ScaleType.FIT_XY == scaleType) {
            // Stretches the bitmap to the inset bounds without keeping its aspect ratio.
            border.set(bounds)
            border.inset(borderWidth / 2, borderWidth / 2)
            matrix.reset()
            matrix.setRectToRect(source, border, Matrix.ScaleToFit.FILL)
        } else {
            // Other scale types are handled exactly like FIT_CENTER, the default.
            border.set(source)
            matrix.setRectToRect(source, bounds, Matrix.ScaleToFit.CENTER)
            matrix.mapRect(border)
            border.inset(borderWidth / 2, borderWidth / 2)
            matrix.setRectToRect(source, border, Matrix.ScaleToFit.FILL)
        }
        // outputRect and borderRect are equal after this; draw fills the first and strokes along
        // the second.
        outputRect.set(border)
        shaderDirty = true
    }

    override fun draw(canvas: Canvas) {
        if (this.shaderDirty) {
            val tileModeX = this.tileModeX
            val tileModeY = this.tileModeY
            val shader = BitmapShader(this.bitmap, tileModeX, tileModeY)
            val clamp = Shader.TileMode.CLAMP
            // Both tile modes are fixed to CLAMP, so the matrix is always applied.
            if (tileModeX == clamp && tileModeY == clamp) {
                shader.setLocalMatrix(shaderMatrix)
            }
            bitmapPaint.shader = shader
            this.shaderDirty = false
        }
        // True when at least one corner flag is set; with all four false, image and border are
        // plain rectangles.
        val hasRoundedCorner = this.borderSides.isNotEmpty() && !this.borderSides.all { !it }
        if (!hasRoundedCorner) {
            canvas.drawRect(this.outputRect, this.bitmapPaint)
            if (this.borderWidth > 0.0f) {
                canvas.drawRect(this.borderRect, this.borderPaint)
            }
        } else {
            val radius: Float = this.cornerRadius
            if (!(this.borderWidth > 0.0f)) {
                canvas.drawRoundRect(this.outputRect, radius, radius, this.bitmapPaint)
                drawBorderRects(canvas)
            } else {
                canvas.drawRoundRect(this.outputRect, radius, radius, this.bitmapPaint)
                canvas.drawRoundRect(this.borderRect, radius, radius, this.borderPaint)
                drawBorderRects(canvas)
                val borderSides = this.borderSides
                val length = borderSides.size
                var index = 0
                // In this branch at least one flag is true, so the search always stops at an index
                // and the straight edges below are drawn whenever the radius is nonzero.
                while (true) {
                    if (index >= length) {
                        index = -1
                        break
                    }
                    if (borderSides[index]) {
                        break
                    }
                    index += 1
                }
                if (index != -1) {
                    // Straight border edges for the corners that are not rounded.
                    if (this.cornerRadius != 0.0f) {
                        val rect = this.outputRect
                        val left = rect.left
                        val top = rect.top
                        val right = rect.width() + left
                        val bottom = rect.height() + top
                        val innerLeft = this.cornerRadius + left
                        val innerTop = this.cornerRadius + top
                        val innerRight = right - this.cornerRadius
                        val innerBottom = bottom - this.cornerRadius
                        val halfBorder = this.borderWidth / 2
                        // For each unrounded corner two lines run from the corner to where the
                        // rounded stroke starts; some are extended by half the border width to
                        // cover the stroke end at the corner.
                        if (!this.borderSides[0]) {
                            canvas.drawLine(left - halfBorder, top, innerLeft, top, this.borderPaint)
                            canvas.drawLine(left, top - halfBorder, left, innerTop, this.borderPaint)
                        }
                        if (!this.borderSides[1]) {
                            canvas.drawLine(innerRight - halfBorder, top, right, top, this.borderPaint)
                            canvas.drawLine(right, top - halfBorder, right, innerTop, this.borderPaint)
                        }
                        if (!this.borderSides[2]) {
                            canvas.drawLine(innerRight - halfBorder, bottom, right + halfBorder, bottom, this.borderPaint)
                            canvas.drawLine(right, innerBottom, right, bottom, this.borderPaint)
                        }
                        if (!this.borderSides[3]) {
                            canvas.drawLine(left - halfBorder, bottom, innerLeft, bottom, this.borderPaint)
                            canvas.drawLine(left, innerBottom, left, bottom, this.borderPaint)
                        }
                    }
                }
            }
        }
    }

    override fun getAlpha(): Int {
        return this.bitmapPaint.alpha
    }

    override fun getColorFilter(): ColorFilter? {
        return this.bitmapPaint.colorFilter
    }

    override fun getIntrinsicHeight(): Int {
        return bitmapHeight
    }

    override fun getIntrinsicWidth(): Int {
        return bitmapWidth
    }

    override fun getOpacity(): Int {
        // -3 is PixelFormat.TRANSLUCENT, as rounded corners and alpha leave pixels partly
        // transparent.
        return -3
    }

    override fun isStateful(): Boolean {
        // Only the border color can depend on state, so the drawable is stateful exactly when that
        // ColorStateList is.
        return this.borderColor.isStateful
    }

    public override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        boundsRect.set(bounds)
        // Until the first bounds change outputRect is empty, so draw paints nothing before this
        // runs.
        updateDrawMatrix()
    }

    public override fun onStateChange(stateSet: IntArray): Boolean {
        val colorForState = this.borderColor.getColorForState(stateSet, 0)
        val paint = this.borderPaint
        // Returning true only on a real color change tells the framework a redraw is needed;
        // otherwise the base result is returned.
        return if (paint.color != colorForState) {
            paint.color = colorForState
            true
        } else {
            super.onStateChange(stateSet)
        }
    }

    override fun setAlpha(alpha: Int) {
        // Alpha, color filter, dither and filtering all go to the bitmap paint and leave the
        // border paint unchanged; each setter invalidates to redraw.
        this.bitmapPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        this.bitmapPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun setDither(dither: Boolean) {
        this.bitmapPaint.isDither = dither
        invalidateSelf()
    }

    override fun setFilterBitmap(filter: Boolean) {
        this.bitmapPaint.isFilterBitmap = filter
        invalidateSelf()
    }

    companion object {
        val DEFAULT_SCALE_TYPE: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
    }
}
