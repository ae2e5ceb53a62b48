/*
 * Animates a view's height through its layout params on each frame, for one millisecond per dp of
 * height. Both helpers end at WRAP_CONTENT, so the view can resize itself after the animation.
 */
package com.dalralin.android.lib;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * View helpers of the older screens.
 */
public final class MyLib {
    private MyLib() {
    }

    /** Shows the view, growing its height from 0 to its measured height. */
    public static void expand(final View v) {
        // Needs an attached view whose parent is already laid out; measuring at the parent's exact
        // width with unlimited height gives the full height the content wants.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        v.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height follows the fraction: a 300 px target at 0.5 is 150 px; the last frame
                // switches to WRAP_CONTENT instead of the fixed number.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // 300 px at density 2 runs 150 ms; max keeps a zero-height view at 1 ms.
        a.setDuration(Math.max(1, (int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density)));
        v.startAnimation(a);
    }

    /** Shrinks the view's height to 0, then hides it. */
    public static void collapse(final View v) {
        // Starts from the height of the last measure pass, which is 0 for a view never measured.
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                    v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // At 0.25 a 200 px view is 200 - 50 = 150 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(Math.max(1, (int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density)));
        v.startAnimation(a);
    }
}
