/*
 * Keeps a target view's size tied to the view this listener is attached to. Whenever the observed
 * view's size changes, the target gets the same width and a height of ratio times the observed
 * height. The target is held through a WeakReference, so the listener does nothing once that view
 * has been collected.
 */
package ad.support;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public final class AspectRatioLayoutListener implements View.OnLayoutChangeListener {

    public final float ratio;
    public final WeakReference viewRef;
    /**
     * Starts at 0 together with lastHeight, so a first layout at 0 by 0 is treated as no change.
     */
    public int lastWidth;
    public int lastHeight;

    public WeakReference ratioViewRef;

    public AspectRatioLayoutListener(AspectRatioView aspectRatioView, float ratio) {
        this.ratio = ratio;
        this.viewRef = new WeakReference(aspectRatioView);
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (view == null) {
            return;
        }

        int width = right - left;
        int height = bottom - top;

        // nothing to do while the size stays the same
        if (width == this.lastWidth && height == this.lastHeight) {
            return;
        }

        View aspectRatioView = (View) this.viewRef.get();
        if (aspectRatioView == null) {
            return;
        }

        this.lastWidth = width;
        this.lastHeight = height;
        int area = width * height;
        float f = (float) area;
        // width*height/width reduces to height times ratio; for example, 400 by 300 with ratio 0.5
        // gives 0.5*120000/400 = 150. A zero width gives 0/0 = NaN, which casts to 0.
        int scaledHeight = (int) (this.ratio * f / (float) width);
        ViewGroup.LayoutParams lp = aspectRatioView.getLayoutParams();
        // setLayoutParams schedules a layout by itself, so this branch returns without calling
        // requestLayout.
        if (lp == null) {
            aspectRatioView.setLayoutParams(new ViewGroup.LayoutParams(width, (int) scaledHeight));
            return;
        }

        lp.width = width;
        lp.height = (int) scaledHeight;
        // Editing the existing params in place does not trigger a layout pass, so one is requested
        // here.
        aspectRatioView.requestLayout();
    }
}
