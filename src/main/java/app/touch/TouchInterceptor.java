/*
 * Consumes every touch event on the view it is set on, so no event reaches the views underneath.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on a screen's overlay (kind 1 the chats list, 2 a conversation): the overlay takes every
 * touch, so nothing under it reacts while it shows.
 */
public final class TouchInterceptor implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public TouchInterceptor(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true claims the whole gesture, from the first down event through every later
        // move and up.
        return true;
    }
}
