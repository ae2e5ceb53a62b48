/*
 * animateEnter sets alpha to 0 before fading to 1, so a repeated show always starts invisible,
 * while animateExit fades from whatever alpha the view has. Both use fadeDuration, 400 ms unless
 * changed, and kind is only stored.
 */
package app.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Fades a tooltip bubble in when shown and out when dismissed.
 */
public final class BubbleAnimation {
    public final int kind;
    public long fadeDuration = 400L;

    public BubbleAnimation(int kind) {
        this.kind = kind;
    }

    public void animateEnter(View view, Animator.AnimatorListener listener) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(fadeDuration).setListener(listener);
    }

    public void animateExit(View view, Animator.AnimatorListener listener) {
        view.animate().alpha(0f).setDuration(fadeDuration).setListener(listener);
    }
}
