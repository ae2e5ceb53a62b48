/*
 * Runs a FragmentPostTask for its fragment and kind on the first layout of the view it is added
 * to, then detaches itself from the root.
 */
package app.codec;

import android.view.View;

import app.brivofen.BrivoFenFragment;
import app.brivofen.FragmentPostTask;

/**
 * The card screen needs measured sizes: after the root's first layout it sets the cards up once
 * (FragmentPostTask kind 2) and removes itself.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final View root;
    /**
     * Passed to FragmentPostTask unchanged.
     */
    public final int kind;
    public final BrivoFenFragment fragment;

    public LayoutChangeListener(View root, int kind, BrivoFenFragment fragment) {
        this.root = root;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        new FragmentPostTask(fragment, kind).run();
        // Removing the listener after the task means later layouts of the root do not run the task
        // again.
        root.removeOnLayoutChangeListener(this);
    }
}
