package app.brivofen;

import android.view.View;

/**
 * Runnable posted to views; type picks which fragment step runs, and any unknown type turns on a
 * hardware layer.
 */
public final class FragmentPostTask implements Runnable {

    public FragmentPostTask(BrivoFenFragment target, int type) {

        this.type = type;
        this.target = target;
    }

    public final int type;

    public final BrivoFenFragment target;

    @Override
    public final void run() {

        switch (this.type) {
            case 0:
                this.target.onVisible();
                break;
            case 1:
                this.target.frontCard.setLayerType(View.LAYER_TYPE_NONE, null);
                this.target.recycleCard();
                break;
            case 2:
                final BrivoFenFragment fragment = this.target;
                fragment.cardStack.setVisibility(View.VISIBLE);
                fragment.sizeCards();

                // If binding fails, a placeholder card in the pendingAction state is appended and the
                // front card is not advanced.
                if (!fragment.bindProfile(fragment.frontCard)) {

                    fragment.insertCard(fragment.cardStack.getChildCount(), fragment.pendingAction);

                    break;
                }

                fragment.bindFrontCard();

                // The tutorial is shown 500 ms later, and only while the fragment is visible and
                // flagged.
                if (fragment.isVisible() && fragment.showTutorialOnResume) {

                    fragment.frontCard.postDelayed(new FragmentPostTask(fragment, 4), 500L);
                }

                fragment.advance();

                break;
            case 3:
                this.target.frontCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                break;
            case 4:
                this.target.showTutorial();

                break;
            case 5:
                this.target.sizeCards();

                // viewState -1 means no state view is shown, so the card's pivot follows its
                // size and the buttons are enabled. The profiles were bound by kind 2 after the
                // first layout, the front card's and then the back card's (lastProfile), so
                // binding the front card again here would give it the back card's profile.
                if (this.target.viewState == -1) {

                    this.target.updatePivot();
                    this.target.setButtonsEnabled(true);
                }

                break;
            case 6:
                if (this.target.isVisible()) {

                    this.target.showTutorial();
                }

                break;
            case 7:
                if (this.target.isVisible() && this.target.viewState == -1) {

                    this.target.showTutorial();
                }

                break;
            default:
                this.target.frontCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }
}
