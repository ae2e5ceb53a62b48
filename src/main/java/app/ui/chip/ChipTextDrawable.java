/*
 * Material shape drawable that paints a centered text label over its background shape and sizes
 * itself to fit the text. getTextOffset gives a horizontal shift that keeps the content inside
 * textBounds, and both draw and buildBackgroundShape use it. When shapeEnabled is set,
 * onBoundsChange rebuilds the shape appearance so it follows that shift. Drawing scales around a
 * pivot at the horizontal center and at scaleOriginY of the height, then moves by the offset
 * before the background and text are painted.
 */
package app.ui.chip;

import textrender.StyleCallback;
import textrender.TextPainter;
import textrender.TextPainterClient;

import textstyle.TextStyle;

import listeners.DrawableListener;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.google.android.material.shape.f_2;
import com.google.android.material.shape.h_2;
import com.google.android.material.shape.i;
import com.google.android.material.shape.l_2;

public final class ChipTextDrawable extends h_2 implements TextPainterClient {
    public final Context context;
    /**
     * Reused buffer, so draw fills existing metrics instead of allocating each frame.
     */
    public final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    public final TextPainter textPaintHelper = new TextPainter(this);
    public final DrawableListener textAnimator = new DrawableListener(this, 1);
    public int marginStart;
    public int offsetX;
    public final Rect textBounds = new Rect();
    public int cornerOffset;
    public int minHeight;
    public int minWidth;
    public int iconPadding;
    public CharSequence text;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float alpha = 1.0f;
    /**
     * Fraction of the height where the vertical scale pivot sits; 0.5 is the middle.
     */
    public float scaleOriginY = 0.5f;
    public boolean shapeEnabled;

    public ChipTextDrawable(Context context, int style) {
        super(context, null, 0, style);
        this.context = context;
        TextPaint textPaint = this.textPaintHelper.textPaint;
        Resources resources = context.getResources();
        textPaint.density = resources.getDisplayMetrics().density;
        textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
    }

    /**
     * Returns a negative shift when the right edge, adjusted by marginStart and offsetX, passes
     * textBounds.right, and a positive one when the left edge falls short of textBounds.left; the
     * right check wins if both hold. With textBounds.right 100, bounds.right 120 and both margins
     * 0, the result is -20.
     */
    public final float getTextOffset() {
        if (this.textBounds.right - getBounds().right - this.marginStart - this.offsetX < 0) {
            return (this.textBounds.right - getBounds().right - this.marginStart) - this.offsetX;
        }
        if (this.textBounds.left - getBounds().left - this.marginStart + this.offsetX > 0) {
            return (this.textBounds.left - getBounds().left - this.marginStart) + this.offsetX;
        }
        return 0.0f;
    }

    /**
     * The negated offset is clamped to plus or minus (width - sqrt(2)·cornerOffset)/2. For width
     * 100 and cornerOffset 10 the limit is about 42.93, so an offset of -60 becomes 42.93.
     */
    public final i buildBackgroundShape() {
        float offset = -getTextOffset();
        f_2 cornerSize = new f_2(this.cornerOffset);
        Rect bounds2 = getBounds();
        float max = (float) (bounds2.width() - (Math.sqrt(2.0) * this.cornerOffset)) / 2.0f;
        return new i(cornerSize, Math.min(Math.max(offset, -max), max));
    }

    @Override
    public final int getIntrinsicHeight() {
        float textSize = this.textPaintHelper.textPaint.getTextSize();
        // The cast truncates, so a text size of 14.7 with minHeight 0 gives 14.
        return (int) Math.max(textSize, this.minHeight);
    }

    @Override
    public final int getIntrinsicWidth() {
        float textWidth;
        CharSequence charSequence = this.text;
        if (charSequence == null) {
            textWidth = 0.0f;
        } else {
            textWidth = this.textPaintHelper.measureWidth(charSequence.toString());
        }
        // Text width 40 with iconPadding 8 gives 56, raised to minWidth if that is larger; a null
        // text counts as width 0.
        float max = (this.iconPadding * 2) + textWidth;
        return (int) Math.max(max, this.minWidth);
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Without shapeEnabled, the shape appearance is not rebuilt here and does not follow the
        // text offset.
        if (this.shapeEnabled) {
            l_2 builder = a.a.e();
            builder.k = buildBackgroundShape();
            setShapeAppearanceModel(builder.a());
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // save and restore keep the scale and translation from leaking into later drawing on the
        // same canvas.
        canvas.save();
        float textOffset = getTextOffset();
        double corner = this.cornerOffset;
        // The vertical shift is cornerOffset - sqrt(2)·cornerOffset, about -0.414·cornerOffset, so
        // cornerOffset 10 moves the content up about 4.14 px.
        float sqrt = (float) (-(Math.sqrt(2.0) * corner - this.cornerOffset));
        float sx = this.scaleX;
        float sy = this.scaleY;
        float left = getBounds().left;
        Rect bounds = getBounds();
        float width = bounds.width() * 0.5f;
        float pivotX = left + width;
        float top = getBounds().top;
        Rect bounds2 = getBounds();
        canvas.scale(sx, sy, pivotX, top + (bounds2.height() * this.scaleOriginY));
        canvas.translate(textOffset, sqrt);
        super.draw(canvas);
        if (this.text != null) {
            Rect bounds3 = getBounds();
            float centerY = bounds3.centerY();
            TextPaint paint = this.textPaintHelper.textPaint;
            paint.getFontMetrics(this.fontMetrics);
            Paint.FontMetrics fontMetrics = this.fontMetrics;
            // This centers the glyphs vertically on the bounds: ascent is negative, so ascent -20
            // with descent 5 puts the baseline 7.5 px below centerY.
            int baselineY = (int) (centerY - ((fontMetrics.descent + fontMetrics.ascent) / 2.0f));
            TextPainter helper = this.textPaintHelper;
            TextStyle textStyle = helper.textStyle;
            // State, style and alpha are applied only when a TextStyle is present; otherwise the
            // paint keeps its current settings, alpha included.
            if (textStyle != null) {
                paint.drawableState = getState();
                TextStyle currentStyle = helper.textStyle;
                StyleCallback callback = helper.styleCallback;
                currentStyle.applyTo(this.context, paint, callback);
                paint.setAlpha((int) (this.alpha * 255.0f));
            }
            CharSequence charSequence = this.text;
            canvas.drawText(charSequence, 0, charSequence.length(), bounds3.centerX(), (float) baselineY, paint);
        }
        canvas.restore();
    }
}
