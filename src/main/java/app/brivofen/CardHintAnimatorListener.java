/*
 * Runs a tutorial hint sequence on one ValueAnimator by restarting it from its own end callback.
 * When the value reaches targetValue, it goes back to 0. At 0 it shows the tooltip and rises to
 * maxValue. From maxValue it returns to 0 again, and at 0 the tutorial is closed. lastValue
 * records the peak the animator has just left, so an end at 0 can tell which phase it closes. The
 * start and cancel callbacks switch both cards to and from hardware layers for the length of the
 * animation.
 */
package app.brivofen;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import app.tooltip.TooltipAnchor;

public final class CardHintAnimatorListener implements Animator.AnimatorListener {

    public CardHintAnimatorListener(BrivoFenFragment fragment, ValueAnimator animator, float targetValue, TooltipAnchor scaleIndicator, int padding, float maxValue) {

        this.fragment = fragment;
        this.animator = animator;
        this.targetValue = targetValue;
        this.scaleIndicator = scaleIndicator;
        this.padding = padding;
        this.maxValue = maxValue;
        // lastValue starts at 0, meaning no peak has been reached yet.
        this.lastValue = 0.0F;
    }

    public final BrivoFenFragment fragment;

    public final ValueAnimator animator;

    public final float targetValue;

    public final TooltipAnchor scaleIndicator;

    public float lastValue;

    public final int padding;

    public final float maxValue;

    @Override
    public final void onAnimationCancel(Animator animation) {

        final BrivoFenFragment fragment = this.fragment;

        // Only frontCard is checked, on the rule that both cards always change layer type
        // together; if it is already NONE, the reset is skipped.
        if (fragment.frontCard.getLayerType() == View.LAYER_TYPE_NONE) {

            return;
        }

        fragment.frontCard.setLayerType(View.LAYER_TYPE_NONE, null);

        fragment.backCard.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {

        final ValueAnimator valueAnimator = this.animator;
        final float animatedValue = (float) valueAnimator.getAnimatedValue();
        final float targetValue = this.targetValue;

        // The branch is picked by exact equality with the value the animator stopped at, which is
        // one of the values passed to setFloatValues.
        if (animatedValue == targetValue) {

            // Every phase waits 1000 ms and runs for 500 ms. The same animator is restarted, so
            // this listener gets its end callback again for the next phase.
            valueAnimator.setStartDelay(1000L);
            valueAnimator.setFloatValues(targetValue, 0.0F);
            valueAnimator.setDuration(500L);
            valueAnimator.start();
            this.lastValue = targetValue;
            return;
        }

        final float maxValue = this.maxValue;

        if (animatedValue == 0.0F) {

            final float lastValue = this.lastValue;

            // This is the end of the targetValue-to-0 return. The tooltip is shown and its first
            // child is sized to three fifths of the front card's width, dividing first: a 501 px
            // card gives 501 / 5 = 100, then × 3 = 300 px.
            if (lastValue == targetValue) {

                final BrivoFenFragment fragment = this.fragment;
                fragment.tooltipLayer = this.scaleIndicator.show();

                final View firstChild = fragment.tooltipLayer.getChildAt(0);
                firstChild.getLayoutParams().width = fragment.frontCard.getWidth() / 5 * 3;
                final int padding = this.padding;
                firstChild.setPadding(0, padding, 0, padding);
                fragment.tooltipLayer.refreshDrawableState();
                valueAnimator.setStartDelay(1000L);
                valueAnimator.setFloatValues(0.0F, maxValue);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
            }
            else if (lastValue == maxValue) {

                final BrivoFenFragment fragment = this.fragment;

                if (fragment.frontCard.getLayerType() != View.LAYER_TYPE_NONE) {

                    fragment.frontCard.setLayerType(View.LAYER_TYPE_NONE, null);

                    fragment.backCard.setLayerType(View.LAYER_TYPE_NONE, null);
                }

                fragment.frontCard.setEnabled(true);
                fragment.setButtonsEnabled(true);

                // Stores the current time under "brivoFenFirstOpenTime"; apply writes
                // asynchronously.
                fragment.cuApplication.getPreferences().edit().putLong("brivoFenFirstOpenTime", System.currentTimeMillis()).apply();

                fragment.showTutorialOnResume = false;
                fragment.tutorialActive = false;
                fragment.getHostActivity().isTutorialShowing = false;
            }
            // Reset after every end at 0, so a later end at 0 is not taken for the return from a
            // peak.
            this.lastValue = 0.0F;
        }
        else if (animatedValue == maxValue) {

            // At the second peak it schedules the return to 0 and remembers maxValue, so that the
            // next end at 0 closes the tutorial.
            valueAnimator.setStartDelay(1000L);
            valueAnimator.setFloatValues(maxValue, 0.0F);
            valueAnimator.setDuration(500L);
            valueAnimator.start();
            this.lastValue = maxValue;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {

        final BrivoFenFragment fragment = this.fragment;

        // Hardware layers are set on both cards for the length of the animation; the cancel
        // callback and the final phase set them back to NONE.
        if (fragment.frontCard.getLayerType() == View.LAYER_TYPE_HARDWARE) {

            return;
        }

        fragment.frontCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        fragment.backCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
