/*
 * Draws a coloured rounded body and a triangular arrow on the side that faces the anchor, with a
 * single TextView as its only child. setPosition reserves arrowHeight of padding on the arrow
 * side, and onDraw leaves the same strip outside the body for the arrow. showNextTo waits for one
 * layout pass, works out coordinates relative to the parent, fades in through the BubbleAnimation
 * and can schedule dismiss. dismiss removes the view once the exit animation ends.
 */
package app.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.animation.BubbleAnimation;

/**
 * A rounded bubble with an arrow toward its anchor, holding one text. It dismisses itself after
 * its duration (0 keeps it until dismissed).
 */
public final class TooltipBubble extends FrameLayout {
    private final TextView text;
    /**
     * Fills both the body and the arrow, so setColor recolours the whole shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private BubbleAlign align = BubbleAlign.CENTER;
    private BubblePosition position = BubblePosition.TOP;
    private BubbleAnimation animation = new BubbleAnimation(0);
    private int corner = 30;
    private int arrowWidth = 15;
    private int arrowHeight = 15;
    /**
     * Zero by default, so the bubble stays until dismiss is called unless setDuration sets a
     * positive time in milliseconds.
     */
    private long duration;

    public TooltipBubble(Context context) {
        super(context);
        // A FrameLayout skips onDraw by default. Without this line only the text would be painted,
        // not the shape.
        setWillNotDraw(false);
        text = new TextView(context);
        addView(text, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        paint.setColor(0xFF1F7C82);
    }

    public void setAlign(BubbleAlign align) { this.align = align; }

    public void setPosition(BubblePosition position) {
        this.position = position;
        // The padding goes on the side the arrow comes from. A TOP bubble sits above the anchor,
        // so its bottom padding is arrowHeight and the text stays clear of the arrow.
        setPadding(position == BubblePosition.RIGHT ? arrowHeight : 0, position == BubblePosition.BOTTOM ? arrowHeight : 0,
                position == BubblePosition.LEFT ? arrowHeight : 0, position == BubblePosition.TOP ? arrowHeight : 0);
    }

    public void setText(String value) { text.setText(value); }

    public void setColor(int color) { paint.setColor(color); invalidate(); }

    public void setTextColor(int color) { text.setTextColor(color); }

    public void setTextGravity(int gravity) { text.setGravity(gravity); }

    public View getContentView() { return text; }

    public void setTooltipAnimation(BubbleAnimation animation) { this.animation = animation; }

    public void setCorner(int corner) { this.corner = corner; }

    public void setArrowWidth(int width) { this.arrowWidth = width; }

    /**
     * Applies the padding again, because the padding depends on arrowHeight.
     */
    public void setArrowHeight(int height) { this.arrowHeight = height; setPosition(position); }

    public void setDuration(long duration) { this.duration = duration; }

    /** Places the bubble beside the anchor once both are measured, then fades it in. */
    void showNextTo(View anchor, ViewGroup parent) {
        // INVISIBLE rather than GONE, so the bubble is still measured and laid out before the
        // posted block reads its size.
        setVisibility(INVISIBLE);
        // Runs after the pending layout pass, when getWidth and getHeight of both views hold real
        // values.
        post(() -> {
            int[] a = new int[2];
            int[] p = new int[2];
            anchor.getLocationInWindow(a);
            parent.getLocationInWindow(p);
            // The anchor's offset inside the parent. For example, an anchor at (100, 400) in the
            // window and a parent at (0, 80) give x 100 and y 320.
            float x = a[0] - p[0];
            float y = a[1] - p[1];
            if (position == BubblePosition.TOP || position == BubblePosition.BOTTOM) {
                // Continuing the example with a CENTER bubble 120 wide over an anchor 200 wide:
                // along is (200 - 120) / 2 = 40, so setX(140). If the bubble is a TOP bubble 60
                // high, it gets setY(260).
                float along = align == BubbleAlign.START ? 0 : align == BubbleAlign.END ? anchor.getWidth() - getWidth() : (anchor.getWidth() - getWidth()) / 2f;
                setX(x + along);
                setY(position == BubblePosition.TOP ? y - getHeight() : y + anchor.getHeight());
            } else {
                // Side positions ignore align and always centre the bubble vertically on the
                // anchor.
                setX(position == BubblePosition.LEFT ? x - getWidth() : x + anchor.getWidth());
                setY(y + (anchor.getHeight() - getHeight()) / 2f);
            }
            setVisibility(VISIBLE);
            animation.animateEnter(this, null);
            if (duration > 0) {
                // Posted on this view once it is visible, so the duration is counted from the
                // moment it appears.
                postDelayed(this::dismiss, duration);
            }
        });
    }

    /** Fades the bubble out and removes it from its parent. */
    public void dismiss() {
        animation.animateExit(this, new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                // Skips removal when the bubble no longer has a parent, for example after a second
                // dismiss.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(TooltipBubble.this);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The body leaves out an arrowHeight strip on the arrow side. For a 200 x 80 TOP bubble
        // with arrowHeight 15, it spans (0, 0) to (200, 65).
        RectF body = new RectF(position == BubblePosition.RIGHT ? arrowHeight : 0, position == BubblePosition.BOTTOM ? arrowHeight : 0,
                position == BubblePosition.LEFT ? w - arrowHeight : w, position == BubblePosition.TOP ? h - arrowHeight : h);
        canvas.drawRoundRect(body, corner, corner, paint);
        // Reset on every draw because the same Path object is reused from frame to frame.
        path.reset();
        if (position == BubblePosition.TOP || position == BubblePosition.BOTTOM) {
            float edge = position == BubblePosition.TOP ? body.bottom : body.top;
            float tip = position == BubblePosition.TOP ? h : 0;
            // The arrow's base is arrowWidth wide and centred on its side, whatever align is. In
            // the example its corners are (92.5, 65), (100, 80) and (107.5, 65).
            path.moveTo(w / 2 - arrowWidth / 2f, edge);
            path.lineTo(w / 2, tip);
            path.lineTo(w / 2 + arrowWidth / 2f, edge);
        } else {
            float edge = position == BubblePosition.LEFT ? body.right : body.left;
            float tip = position == BubblePosition.LEFT ? w : 0;
            path.moveTo(edge, h / 2 - arrowWidth / 2f);
            path.lineTo(tip, h / 2);
            path.lineTo(edge, h / 2 + arrowWidth / 2f);
        }
        path.close();
        canvas.drawPath(path, paint);
        // Children such as the text are drawn after this call, so the text lies on top of the
        // shape.
        super.onDraw(canvas);
    }
}
