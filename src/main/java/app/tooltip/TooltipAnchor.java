/*
 * Pairs an anchor view with a TooltipBubble created from the anchor's context, and shows that
 * bubble as a child of the activity's content frame. show() finds the Activity, adds the bubble at
 * wrap-content size, and then passes placement to the bubble. The bubble waits for layout before
 * it places itself.
 */
package app.tooltip;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

/**
 * A tooltip bubble tied to an anchor view: built with {@link #anchorTo}, styled through
 * {@link #bubble}, and added over the activity's content by {@link #show}.
 */
public final class TooltipAnchor {
    public final View anchor;
    public final TooltipBubble bubble;

    public TooltipAnchor(View anchor) {
        this.anchor = anchor;
        this.bubble = new TooltipBubble(anchor.getContext());
    }

    public static TooltipAnchor anchorTo(View anchor) {
        return new TooltipAnchor(anchor);
    }

    /** Adds the bubble to the activity's content and places it next to the anchor. */
    public TooltipBubble show() {
        Context context = anchor.getContext();
        // Unwraps ContextWrapper layers until an Activity appears. A context that is neither ends
        // the loop, and the cast below then throws ClassCastException.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        // Adding the same bubble again while it still has a parent throws IllegalStateException.
        // Call show only once for each dismiss that has removed the bubble.
        content.addView(bubble, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bubble.showNextTo(anchor, content);
        return bubble;
    }
}
