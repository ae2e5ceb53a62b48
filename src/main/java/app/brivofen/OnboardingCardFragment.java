/*
 * Card fragment variant that mirrors the swipe direction and rotates cards around a pivot far
 * above them. angleDelta is negated and isPositive treats negative angles as positive, so drags
 * map to votes the opposite way round. The variant also adds like and dislike hint labels whose
 * alpha follows the rotation, keeps a custom scroll bar sized to the card's scroll content, and
 * shows a warning view only for eligible profiles. Its layout ids and swipe threshold replace the
 * base values.
 */
package app.brivofen;

import Vc.u0_2;

import listeners.IndexedClickListener;

import tasks.IndexedTask;

import app.theme3.ThemeUtils;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalralin.android.view.CustomScrollBar;

public class OnboardingCardFragment extends BrivoFenFragment {

    public TextView dislikeHint;
    public TextView likeHint;
    /**
     * 650 dp in pixels: the distance of the rotation pivot above the card.
     */
    public final int cardOffsetPx;

    public OnboardingCardFragment() {

        super();

        this.cardOffsetPx = ThemeUtils.dpToPx(650);
    }

    @Override
    public final boolean isPositive(float value) {

        // A value below zero counts as positive; zero counts as negative.
        return value < 0.0f;
    }

    @Override
    public final double angleDelta(double previousAngle, PointF center, MotionEvent event) {

        // Negating the base angle makes the card turn the other way for the same drag.
        return - super.angleDelta(previousAngle, center, event);
    }

    @Override
    public final void removeCard() {

        super.removeCard();

        this.syncScrollBar();
    }

    @Override
    public final void updatePivot() {

        this.frontCard.setPivotX((float) this.frontCard.getWidth() / 2.0f);
        // The pivot sits 650 dp above the card's top, so the card swings on a wide arc. For
        // example, y 100 with an offset of 1950 px gives -1850.
        this.frontCard.setPivotY(this.frontCard.getY() - (float) this.cardOffsetPx);

        // The swipe listener uses width / 8 as its margin for the edges: an 800 px card gives 100.
        this.pivotOffset = (float) this.frontCard.getWidth() / 8.0f;
    }

    @Override
    public final void bindFrontCard() {
        
        super.bindFrontCard();

        final CustomScrollBar scrollBar = this.frontCard.findViewById(2131362092);

        // After binding, the scroll bar is sized from the card's height and the scroll content's
        // height.
        scrollBar.setSizes(this.frontCard.getHeight(), this.scrollView.getChildAt(0).getHeight());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);

        final View button = view.findViewById(2131362402);
        button.setOnClickListener(new IndexedClickListener(this, 21));

        // Set after the base view is built; the swipe listener reads it on each move, so rotation
        // stops past ±35°.
        this.swipeThreshold = 35.0F;

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        this.frontCard.postDelayed(new IndexedTask(this, 27), 100L);
    }

    @Override
    public final int getLayoutId() {
        return 2131558510;
    }

    @Override
    public final int getCardLayoutId() {
        return 2131558543;
    }

    @Override
    public final void showTutorial() {

        super.showTutorial();
        
        this.dislikeHint = this.frontCard.findViewById(2131363121);
        this.likeHint = this.frontCard.findViewById(2131363151);
        // The hints are made visible but transparent; setRotationCompat fades them in as the card
        // turns.
        this.dislikeHint.setVisibility(0);
        this.likeHint.setVisibility(0);
        this.dislikeHint.setAlpha(0.0F);
        this.likeHint.setAlpha(0.0F);
    }

    public final void syncScrollBar() {
        
        // Skipped before layout, when there is no card or its height is still 0.
        if (this.frontCard == null || this.frontCard.getHeight() <= 0) {
        
            return;
        }
        
        final CustomScrollBar scrollBar = this.frontCard.findViewById(2131362092);
        final ScrollView scrollView = this.frontCard.findViewById(2131363000);
        final int childHeight = scrollView.getChildAt(0).getHeight();

        scrollBar.setSizes(this.frontCard.getHeight(), childHeight);
    }

    @Override
    public final boolean bindProfile(View view) {

        if (!super.bindProfile(view)) {
        
            return false;
        }
        
        final ConfirmedEmailViewModel confirmedEmailViewModel = (ConfirmedEmailViewModel) ((u0_2) this.viewModel.store.state).getValue();
        final int visibility;
        
        // The warning is shown (VISIBLE, 0) only if the state's enabled flag and the last
        // profile's eligible flag are both set; otherwise it is GONE (8).
        if (confirmedEmailViewModel.enabled && this.lastProfile.eligible) {
            visibility = 0;
        }
        else {
            visibility = 8;
        }
        
        final View warningView = view.findViewById(2131363132);
        warningView.setVisibility(visibility);
        
        return true;
    }

    @Override
    public final void setRotationCompat(View view, float rotation) {

        view.setRotation(rotation);

        // Before showTutorial runs the hints are null, so only the rotation is applied.
        if (this.dislikeHint == null) {

            return;
        }

        if (rotation == 0.0f) {

            this.dislikeHint.setAlpha(0.0f);
            this.likeHint.setAlpha(0.0f);

            return;
        }

        // Alpha reaches full at 15°. At -6°, which counts as positive here, the like hint gets 0.4
        // and the dislike hint 0.
        final float alpha = Math.min(1.0f, Math.abs(rotation / 15.0f));

        if (!this.isPositive(rotation)) {

            this.dislikeHint.setAlpha(alpha);
            this.likeHint.setAlpha(0.0f);
        }
        else {

            this.dislikeHint.setAlpha(0.0f);
            this.likeHint.setAlpha(alpha);
        }
    }

    @Override
    public final void onVisible() {

        super.onVisible();

        // The scroll bar is re-synced each time the card becomes visible, once it has a height.
        this.syncScrollBar();
    }
}
