/*
 * Update listener that turns the front card to the animator's current value and scales the back
 * card up as the angle grows. If the fragment stops being visible mid-animation, it stops the
 * animation, closes both tooltip bubbles and puts the card back upright.
 */
package app.brivofen;

import android.animation.ValueAnimator;
import android.view.View;

import app.tooltip.TooltipAnchor;

public final class CardRotationListener implements ValueAnimator.AnimatorUpdateListener {

    public CardRotationListener(BrivoFenFragment fragment, ValueAnimator animator, TooltipAnchor likeIndicatorScale, TooltipAnchor dislikeIndicatorScale) {

        this.fragment = fragment;
        this.animator = animator;
        this.likeIndicatorScale = likeIndicatorScale;
        this.dislikeIndicatorScale = dislikeIndicatorScale;
    }

    public final BrivoFenFragment fragment;

    public final ValueAnimator animator;

    public final TooltipAnchor likeIndicatorScale;

    public final TooltipAnchor dislikeIndicatorScale;

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

        final BrivoFenFragment fragment = this.fragment;

        // Once the fragment is hidden, the tutorial flag is cleared and the animation is
        // cancelled, so no more updates arrive.
        if (!fragment.isVisible()) {

            fragment.tutorialActive = false;

            this.animator.cancel();

            this.likeIndicatorScale.bubble.dismiss();

            this.dislikeIndicatorScale.bubble.dismiss();

            fragment.setRotationCompat(fragment.frontCard, 0.0f);

            return;
        }

        final float animatedValue = (float) animation.getAnimatedValue();

        fragment.setRotationCompat(fragment.frontCard, animatedValue);

        // The back card's scale is |angle| / 20, capped at 1: 10° gives 0.5, while 20° or more
        // gives full size.
        final float alpha = Math.abs(animatedValue) / 20.0f;

        final View backCard = fragment.backCard;

        final float scale;

        if (alpha < 1.0f) {

            scale = alpha;
        }
        else {

            scale = 1.0f;
        }

        backCard.setScaleX(scale);
        fragment.backCard.setScaleY(scale);
    }
}
