/*
 * Describes one animation segment: a start and end value, the frames where it begins and ends, and
 * optional interpolators. Start and end progress map those frames onto the 0 to 1 span of the
 * owning composition; each is computed once and then cached. A keyframe without a composition
 * always reports progress 0 to 1, and one with no interpolator of any kind is a hold segment.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import composition.Composition;

public class Keyframe {
    public Float endFrame;
    public Object endValue;
    /**
     * Holds Float.MIN_VALUE until getEndProgress first computes a value; after that the cached
     * value stays, even if endFrame is later reassigned.
     */
    public float endProgressCache = Float.MIN_VALUE;
    public final float startFrame;
    public float startProgressCache = Float.MIN_VALUE;
    public final Interpolator interpolator;

    public final float getEndProgress() {
        Composition composition = this.composition;
        if (composition == null) {
            return 1.0f;
        }
        // Example: with composition frames 0 to 100, startFrame 20 and endFrame 50, start progress
        // is 0.2 and end progress is 0.3 + 0.2 = 0.5. A null endFrame makes the segment run to
        // progress 1.
        if (this.endProgressCache == Float.MIN_VALUE) {
            if (this.endFrame == null) {
                this.endProgressCache = 1.0f;
            } else {
                this.endProgressCache = ((this.endFrame.floatValue() - this.startFrame) / (composition.endFrame - composition.startFrame)) + getStartProgress();
            }
        }
        return this.endProgressCache;
    }

    public final float getStartProgress() {
        Composition composition = this.composition;
        if (composition == null) {
            return 0.0f;
        }
        if (this.startProgressCache == Float.MIN_VALUE) {
            // This is the offset of startFrame from the composition start, divided by the
            // composition length; for example, frame 20 of 0..100 gives 0.2.
            this.startProgressCache = (this.startFrame - composition.startFrame) / (composition.endFrame - composition.startFrame);
        }
        return this.startProgressCache;
    }

    /**
     * True only when the main interpolator and both the x and y interpolators are all unset.
     */
    public final boolean isHold() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    @Override
    public final String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }

    public float startProgress = -3987645.8f;
    public float endProgress = -3987645.8f;
    public int startFrameInt = 784923401;
    public int endFrameInt = 784923401;
    public PointF startValuePoint = null;
    public PointF endValuePoint = null;
    public final Composition composition;
    public final Object startValue;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;

    public Keyframe(Composition composition, Object obj, Object obj2, Interpolator interpolator, float f, Float f2) {
        this.composition = composition;
        this.startValue = obj;
        this.endValue = obj2;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = f;
        this.endFrame = f2;
    }

    public Keyframe(Composition composition, Object obj, Object obj2, Interpolator interpolator, Interpolator interpolator2, Interpolator interpolator3, float f, Float f2) {
        this.composition = composition;
        this.startValue = obj;
        this.endValue = obj2;
        this.interpolator = interpolator;
        this.xInterpolator = interpolator2;
        this.yInterpolator = interpolator3;
        this.startFrame = f;
        this.endFrame = f2;
    }

    /**
     * Uses separate x and y interpolators with no main one, and leaves endFrame null, so end
     * progress becomes 1.
     */
    public Keyframe(Composition composition, Object obj, Object obj2, Interpolator interpolator, Interpolator interpolator2, float f) {
        this.composition = composition;
        this.startValue = obj;
        this.endValue = obj2;
        this.interpolator = null;
        this.xInterpolator = interpolator;
        this.yInterpolator = interpolator2;
        this.startFrame = f;
        this.endFrame = null;
    }

    /**
     * Static keyframe: start and end share one value and there is no composition, so progress is 0
     * to 1 and isHold returns true.
     */
    public Keyframe(Object obj) {
        this.composition = null;
        this.startValue = obj;
        this.endValue = obj;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }
}
