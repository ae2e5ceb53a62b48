/*
 * Runs on every scroll change in the view tree and recomputes the offset and scale of both buttons
 * from the scroll view's position.
 */
package app.listeners;

import android.view.ViewTreeObserver;

import app.brivofen.BrivoFenFragment;

/**
 * Moves the yes/no buttons down with the front card's scroll, up to swipeDistance, and shrinks
 * them to at most 70% of 0.9 while doing so.
 */
public final class ScrollChangeHandler implements ViewTreeObserver.OnScrollChangedListener {
    public final BrivoFenFragment fragment;
    public final int kind;

    public ScrollChangeHandler(BrivoFenFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onScrollChanged() {
        BrivoFenFragment f = fragment;
        // Capped at 1, so scrolling past maxRotation moves the buttons no further.
        float share = Math.min(f.scrollView.getScrollY() / f.maxRotation, 1f);
        float offset = share * f.swipeDistance;
        f.noButton.setTranslationY(offset);
        f.yesButton.setTranslationY(offset);
        // No scroll gives 0.9; with swipeDistance equal to maxRotation, a full scroll gives (1 −
        // 0.3) × 0.9 = 0.63.
        float scale = (1 - offset / f.maxRotation * 0.3f) * 0.90f;
        BrivoFenFragment.setCardScale(f.noButton, scale);
        BrivoFenFragment.setCardScale(f.yesButton, scale);
    }
}
