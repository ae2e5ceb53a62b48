/*
 * Touch handler that turns a drag on a card into a rotation about the card's pivot and decides on
 * release whether it counts as a vote. Before a gesture turns horizontal, every event goes to the
 * scroll container so the card's content can scroll. After that the listener owns the gesture.
 * Each move rotates the card, scales the back card and the like or dislike button, and swaps
 * button icons when the direction changes. On release, the card's moved position is checked
 * against both screen edges to submit a like or dislike, and otherwise the card is animated back
 * upright.
 */
package app.brivofen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import app.ads2.Analytics;

import app.dispatch3.TaskRunnable;

import app.analytics.AnalyticsManager;

import runnables.ViewTask;
import com.dalralin.android.R;

public final class CardSwipeTouchListener implements View.OnTouchListener {

    public CardSwipeTouchListener(BrivoFenFragment brivoFenFragment, View view, ScrollView scrollView) {

        this.fragment = brivoFenFragment;
        this.cardView = view;
        this.scrollContainer = scrollView;
        // Both edge values are read once, at construction, from the layout of that moment. The
        // right margin is the root view's right edge minus the card's right edge.
        this.cardLeft = view.getLeft();
        this.cardRightMargin = view.getRootView().getRight() - view.getRight();
        this.touchCenter = new PointF();
        this.touchStart = new PointF(0.0F, 0.0F);
        this.lastTouch = new PointF(0.0F, 0.0F);
        this.swiping = false;
        this.touchActive = false;
    }

    public final BrivoFenFragment fragment;

    public final View cardView;

    public final ScrollView scrollContainer;

    public final int cardLeft;

    public final int cardRightMargin;

    public final PointF touchCenter;

    public final PointF touchStart;

    public final PointF lastTouch;

    public boolean swiping;

    /**
     * touchActive makes the switch to hardware layers happen only once per swiping gesture; the
     * release clears it.
     */
    public boolean touchActive;

    public double startAngle;

    public boolean likeIconShown;

    public boolean dislikeIconShown;

    public float rotationDegrees;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {

        final BrivoFenFragment fragment = this.fragment;

        // Until swiping starts, events are forwarded to the scroll view, so vertical drags scroll
        // the card's content.
        if (!this.swiping) {

            this.scrollContainer.dispatchTouchEvent(event);
        }
        else if (!this.touchActive) {

            this.touchActive = true;

            fragment.frontCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            fragment.backCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        switch (event.getAction()) {
            case 0: {
                // finger down: remember the rotation center and the starting point
                final float pivotX = view.getPivotX();
                // The raw position minus the local position gives the view's screen origin, and
                // adding the pivot gives the rotation center on screen. For example, raw 300,
                // local 100 and pivot 150 give 350.
                this.touchCenter.x = event.getRawX() + pivotX - event.getX();
                final float pivotY = view.getPivotY();
                this.touchCenter.y = event.getRawY() + pivotY - event.getY();
                this.lastTouch.x = this.touchStart.x = event.getRawX();
                this.lastTouch.y = this.touchStart.y = event.getRawY();
                this.likeIconShown = false;
                this.dislikeIconShown = false;
                // This is the angle of the touch around the pivot. angleDelta later measures the
                // rotation relative to this angle.
                this.startAngle = Math.atan2(this.touchStart.y - this.touchCenter.y, this.touchStart.x - this.touchCenter.x);
                break;
            }
            case 1: {
                // finger up: vote if the card left the screen, otherwise rotate it back
                BrivoFenFragment.setCardScale(fragment.yesButton, fragment.cardScale);
                BrivoFenFragment.setCardScale(fragment.noButton, fragment.cardScale);

                this.rotationDegrees = (float) fragment.angleDelta(this.startAngle, this.touchCenter, event);

                final RectF cardBounds = new RectF();
                // Mapping an empty rect at the origin through the view's matrix gives where the
                // card's top-left corner has moved under rotation, so left and right hold the same
                // x offset.
                view.getMatrix().mapRect(cardBounds);

                // With cardLeft 20 and pivotOffset 100, an offset of -130 gives 20 - 130 + 100 =
                // -10 < 0, which is a dislike. With right margin 20, an offset of 130 exceeds 20 +
                // 100, which is a like.
                final float left = this.cardLeft + cardBounds.left;
                final float pivotOffset = fragment.pivotOffset;

                if (left + pivotOffset < 0.0F) {

                    Analytics.logEvent(null, "brivoFen_dislike_swiped");

                    fragment.submitVote(this.rotationDegrees, false);

                    AnalyticsManager.getInstance().registerSwipe();
                }
                else if (this.cardRightMargin + pivotOffset < cardBounds.right) {

                    Analytics.logEvent(null, "brivoFen_like_swiped");

                    fragment.submitVote(this.rotationDegrees, true);

                    AnalyticsManager.getInstance().registerSwipe();
                }
                else if (this.swiping) {

                    // The return time grows with the horizontal travel relative to pivotOffset,
                    // capped at 500 ms: a 50 px drag with an offset of 100 gives 250 ms.
                    final int duration = (int) (Math.min(Math.abs(event.getRawX() - this.touchStart.x) / fragment.pivotOffset, 1.0F) * 500.0F);

                    view.animate().withStartAction(new ViewTask(1, view)).withEndAction(new TaskRunnable(11, this, view)).setDuration(duration).rotation(0.0F).start();

                    fragment.yesButton.setImageResource(R.drawable.ic_like_default_24dp);
                    fragment.noButton.setImageResource(R.drawable.ic_dislike_default_24dp);
                }

                // Swipe state and hardware layers are reset on every release, whatever the
                // outcome.
                this.swiping = false;

                fragment.frontCard.setLayerType(View.LAYER_TYPE_NONE, null);
                fragment.backCard.setLayerType(View.LAYER_TYPE_NONE, null);

                this.touchActive = false;

                break;
            }
            case 2: {
                // finger moved: start swiping once the gesture is clearly horizontal
                final float rawX = event.getRawX();
                final float rawY = event.getRawY();
                final float deltaY = Math.abs(this.lastTouch.y - rawY);
                final float deltaX = Math.abs(this.lastTouch.x - rawX);

                // The && conditions group together before ||. A move starts swiping only if it is
                // more horizontal than vertical, with more than 3 px across and more than 2 px
                // down. So dx 5 with dy 3 starts swiping, while dx 5 with dy 1 does not. Once
                // swiping, every move goes on.
                if (this.swiping || deltaY < deltaX && deltaX > 3.0F && deltaY > 2.0F) {

                    this.swiping = true;

                    final float rotation = (float) fragment.angleDelta(this.startAngle, this.touchCenter, event);
                    this.rotationDegrees = rotation;

                    final float threshold = fragment.swipeThreshold;

                    // Past ±swipeThreshold degrees the card keeps its last angle, and lastTouch is
                    // not advanced.
                    if (!(rotation > threshold) && !(rotation < -threshold)) {

                        float backScale = Math.abs(rotation) / 20.0F;

                        if (!(backScale < 1.0F)) {

                            backScale = 1.0F;
                        }

                        fragment.backCard.setScaleX(backScale);
                        fragment.backCard.setScaleY(backScale);
                        view.setRotation(this.rotationDegrees);

                        // The button grows by 0.0225 per degree from 1: 20° gives 1.45. The cap of
                        // 3 is reached only beyond about 88.9°.
                        float buttonScale = Math.abs(this.rotationDegrees) * 0.0225F + 1.0F;

                        if (buttonScale > 3.0F) {

                            buttonScale = 3.0F;
                        }

                        // The icons are swapped only when the direction flips, which the two flags
                        // track; the scale is updated on every move.
                        if (fragment.isPositive(this.rotationDegrees)) {

                            if (!this.likeIconShown) {

                                fragment.noButton.setImageResource(R.drawable.ic_dislike_default_24dp);
                                fragment.yesButton.setImageResource(R.drawable.ic_like_action_24dp);
                                this.likeIconShown = true;
                                this.dislikeIconShown = false;
                            }

                            BrivoFenFragment.setCardScale(fragment.yesButton, buttonScale);
                        }
                        else {

                            if (!this.dislikeIconShown) {

                                this.dislikeIconShown = true;
                                this.likeIconShown = false;

                                fragment.noButton.setImageResource(R.drawable.ic_dislike_action_24dp);
                                fragment.yesButton.setImageResource(R.drawable.ic_like_default_24dp);
                            }

                            BrivoFenFragment.setCardScale(fragment.noButton, buttonScale);
                        }

                        this.lastTouch.y = rawY;
                        this.lastTouch.x = rawX;
                    }
                }
                else {

                    // Before swiping starts, lastTouch follows every move, so the test compares
                    // each move with the one before it, not with the start point.
                    this.lastTouch.y = rawY;
                    this.lastTouch.x = rawX;
                }

                break;
            }
            default:
                break;
        }

        // Returns true only while swiping, so the event counts as consumed only then.
        return this.swiping;
    }
}
