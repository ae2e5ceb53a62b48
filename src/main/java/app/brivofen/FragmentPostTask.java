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
                final BrivoFenFragment fragment3 = this.target;
                fragment3.frontCard.setLayerType(View.LAYER_TYPE_NONE, null);
                fragment3.recycleCard();
                break;
            case 2:
                final BrivoFenFragment fragment2 = this.target;
                fragment2.cardStack.setVisibility(View.VISIBLE);
                fragment2.sizeCards();

                // If binding fails, a placeholder card in the pendingAction state is appended and the
                // front card is not advanced.
                if (!fragment2.bindProfile(fragment2.frontCard)) {

                    fragment2.insertCard(fragment2.cardStack.getChildCount(), fragment2.pendingAction);

                    break;
                }

                fragment2.bindFrontCard();

                // The tutorial is shown 500 ms later, and only while the fragment is visible and
                // flagged.
                if (fragment2.isVisible() && fragment2.showTutorialOnResume) {

                    fragment2.frontCard.postDelayed(new FragmentPostTask(fragment2, 4), 500L);
                }

                fragment2.advance();

                break;
            case 3:
                final BrivoFenFragment fragment4 = this.target;
                fragment4.frontCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                break;
            case 4:
                this.target.showTutorial();

                break;
            case 5:
                final BrivoFenFragment fragment = this.target;
                fragment.sizeCards();

                // viewState -1 means no state view is shown, so the card's pivot follows its
                // size and the buttons are enabled. The profiles were bound by kind 2 after the
                // first layout, the front card's and then the back card's (lastProfile), so
                // binding the front card again here would give it the back card's profile.
                if (fragment.viewState == -1) {

                    fragment.updatePivot();
                    fragment.setButtonsEnabled(true);
                }

                break;
            case 6:
                final BrivoFenFragment fragment6 = this.target;

                if (fragment6.isVisible()) {

                    fragment6.showTutorial();
                }

                break;
            case 7:
                final BrivoFenFragment fragment5 = this.target;

                if (fragment5.isVisible() && fragment5.viewState == -1) {

                    fragment5.showTutorial();
                }

                break;
            default:
                this.target.frontCard.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }
}
