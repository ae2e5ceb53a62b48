/*
 * Draws a corner sale ribbon on top of a text view: a filled triangle over the upper-left half and
 * one or two lines of text laid along a diagonal. updateTextPath sizes the text from the view's
 * width and height and builds that diagonal path, so it runs on every size change and text setter.
 * onAttachedToWindow sets up the paints and the default triangle colors. onDraw paints the
 * triangle, then the text, once primaryText is set.
 */
package com.dalralin.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class SaleView extends AppCompatTextView {
    public Path path;

    @Nullable
    public String primaryText;

    @Nullable
    public String secondaryText;

    /**
     * -1 marks the color as not chosen yet; onAttachedToWindow replaces it.
     */
    public int triangleColor = -1;

    /**
     * Three x,y vertex pairs, rebuilt in onSizeChanged.
     */
    public float[] trianglePoints;

    /**
     * One color per vertex entry; the first three take triangleColor.
     */
    public int[] triangleColors;

    public final TextPaint primaryPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public final TextPaint secondaryPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public float primaryTextSize = 30f;

    public float secondaryTextSize = 30f;

    public final Paint trianglePaint = new Paint();

    public SaleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(triangleColor == -1) {
            triangleColor = getHighlightColor();
        }

        // If the highlight color is also -1, fall back to 0, which is fully transparent, so the
        // marker value does not stay in use.
        if(triangleColor == -1) {
            triangleColor = 0;
        }

        // Defaults are built only when no colors exist yet, so colors from a setTriangleColor call
        // made before attachment are kept.
        if(triangleColors == null) {
            triangleColors = new int[] {
                    triangleColor, triangleColor, triangleColor,
                    Color.BLACK, Color.BLACK, Color.BLACK
            };
        }

        trianglePaint.setStyle(Paint.Style.FILL);

        primaryPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        primaryPaint.setStrokeWidth(1f);
        // Sizes come from the fields, which updateTextPath may already have scaled from the view's
        // dimensions.
        primaryPaint.setTextSize(primaryTextSize);
        primaryPaint.setTextAlign(Paint.Align.CENTER);
        primaryPaint.setColor(getCurrentTextColor());
        primaryPaint.setFakeBoldText(true);

        secondaryPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        secondaryPaint.setStrokeWidth(2f);
        secondaryPaint.setTextSize(secondaryTextSize);
        secondaryPaint.setTextAlign(Paint.Align.CENTER);
        secondaryPaint.setColor(getCurrentTextColor());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(primaryText != null) {
            // The vertex count is the float array's length, two values per vertex; the triangle
            // (0,0), (w,0), (0,h) fills the upper-left half, each corner colored from
            // triangleColors.
            canvas.drawVertices(
                    Canvas.VertexMode.TRIANGLES,
                    trianglePoints.length,
                    trianglePoints,
                    0,
                    null,
                    0,
                    triangleColors,
                    0,
                    null,
                    0,
                    0,
                    trianglePaint
            );

            canvas.drawTextOnPath(primaryText, path, 0, 0, primaryPaint);
        }

        if(secondaryText != null && path != null) {
            // Secondary text reuses the primary path, pushed 0.9 times the primary text size away
            // from it so the two lines do not overlap.
            canvas.drawTextOnPath(secondaryText, path, 0, 0.9f * primaryPaint.getTextSize(), secondaryPaint);
        }

    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For a 60x80 view the points are (0,0), (60,0) and (0,80).
        trianglePoints = new float[] {
                0, 0,
                w, 0,
                0, h
        };

        // Text size and path depend on the view's size; a setText call made before layout ran with
        // a height of 0, so the sizes are recomputed here.
        updateTextPath();
    }

    public final void updateTextPath() {
        if(primaryText != null && !primaryText.isEmpty()) {
            int h = getHeight();
            int w = getWidth();

            // The expression reduces to half the diagonal, sqrt(w² + h²) / 2; a 60x80 view gives R
            // = 50.
            float R = (float) Math.sqrt((h * h + w * w) * 2 - (h * h + w * w)) / 2;

            if(secondaryText != null && !secondaryText.isEmpty()) {
                // With two lines the primary size is 0.3R and the secondary 70% of that: 15 and
                // 10.5 for R = 50.
                primaryTextSize = R * 0.3f;
                secondaryTextSize = primaryTextSize * 0.7f;

                path = new Path();
                // The path runs from the left edge, just below mid-height, up to the top edge,
                // just right of mid-width, each offset by half the primary size.
                path.moveTo(0, (float) h / 2 + (primaryTextSize / 2));
                path.lineTo((float) w / 2 + (primaryTextSize / 2), 0);

                primaryPaint.setTextSize(primaryTextSize);
                secondaryPaint.setTextSize(secondaryTextSize);

                // 80% of the diagonal, 80 for a 60x80 view; the secondary text is replaced by a
                // version ellipsized to 90% of that, 72 pixels.
                float maxTextW =(float) Math.sqrt(Math.pow(h * 0.8f, 2)
                        + Math.pow(w * 0.8, 2));

                secondaryText = TextUtils.ellipsize(secondaryText, secondaryPaint, maxTextW * 0.9f, TextUtils.TruncateAt.END).toString();
            } else {
                // With one line the size is 0.38R (19 for R = 50), laid from (0, 0.81h) to (0.81w,
                // 0), for example (0, 64.8) to (48.6, 0).
                primaryTextSize = R * 0.38f;
                path = new Path();
                path.moveTo(0, h * 0.81f);
                path.lineTo(w * 0.81f, 0);
                primaryPaint.setTextSize(primaryTextSize);
            }
        }
    }

    public void setText1(@Nullable String text) {
        this.primaryText = text;
        // Clearing the secondary text selects the one-line layout.
        this.secondaryText = null;
        updateTextPath();
        invalidate();
    }

    /**
     * The two-line layout applies only while primaryText is non-empty; otherwise updateTextPath
     * changes nothing.
     */
    public void setText2(@Nullable String text) {
        this.primaryText = primaryText;
        this.secondaryText = text;
        updateTextPath();
        invalidate();
    }

    public void setTriangleColor(int color) {
        this.triangleColor = color;

        // The color array is rebuilt here so the next draw uses the new color without waiting for
        // reattachment.
        triangleColors = new int[] {
                triangleColor, triangleColor, triangleColor,
                Color.BLACK, Color.BLACK, Color.BLACK
        };

        invalidate();
    }
}
