/*
 * A touch listener for a layer view that swallows every gesture and turns only its release into a
 * click.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Set on the hot-or-not state layer: it consumes every touch so the cards beneath cannot be
 * swiped, and forwards it as a click to its focused child only.
 */
public final class BrivoFenTransactionController implements View.OnTouchListener {
    public final Object owner;
    public final int kind;

    public BrivoFenTransactionController(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast needs the listener to be attached to a ViewGroup.
        View focusedChild = ((ViewGroup) v).getFocusedChild();
        // Clicking only on ACTION_UP gives one click per gesture; with no focused child, nothing
        // is clicked.
        if (focusedChild != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            focusedChild.performClick();
        }
        return true;
    }
}
