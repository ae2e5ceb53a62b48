/*
 * Drives a view's layout height from the animation's interpolated time and requests a layout on
 * every frame; the final frame hands sizing back to the content or hides the view.
 */
package animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height: mode 0 grows it from 1 px to height (then wraps its content), mode 1
 * shrinks it from height to nothing and hides it.
 */
public final class ResizeAnimation extends Animation {
    private final View view;
    private final int height;
    private final int mode;

    public ResizeAnimation(View view, int height, int mode) {
        this.view = view;
        this.height = height;
        this.mode = mode;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (mode == 0) {
            // With height 200 and interpolatedTime 0.25, mode 0 sets 50 and mode 1 sets 150; at
            // exactly 1, -2 (WRAP_CONTENT) replaces the computed 200.
            view.getLayoutParams().height = interpolatedTime == 1f ? -2 : (int) (height * interpolatedTime);
        } else if (interpolatedTime == 1f) {
            view.setVisibility(View.GONE);
        } else {
            view.getLayoutParams().height = height - (int) (height * interpolatedTime);
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
