/*
 * Delayed card task whose mode picks one of several actions on the fragment held by owner.target.
 * Mode 0 closes a shown tutorial or removes a card in state 11. On each of its paths it then asks
 * the callback hub for missing fragments, but only the first time, guarded by voteInProgress. Mode
 * 1 appends a card in state 14 and checks the network. Mode 2 shows the tutorial if the fragment
 * is still visible. Any other mode puts the stack into state 12.
 */
package app.brivofen;

import app.valvabex.MultiCallbackHandler;

import app.callbacks.CallbackHub;

public final class DelayedCardAction implements Runnable {

    public DelayedCardAction(MultiCallbackHandler owner, int mode) {

        this.owner = owner;
        this.mode = mode;
    }

    public final MultiCallbackHandler owner;

    /**
     * Modes other than 0, 1 and 2 all take the default branch.
     */
    public final int mode;

    @Override
    public final void run() {

        final BrivoFenFragment fragment;

        switch (this.mode) {
            case 0:
                fragment = (BrivoFenFragment) this.owner.target;

                if (fragment.tutorialShown) {

                    // viewState -1 means no state view is shown; the tutorial flag is cleared
                    // before the fragment advances.
                    fragment.tutorialShown = false;
                    fragment.viewState = -1;
                    fragment.advance();

                    if (!fragment.voteInProgress) {

                        // The flag is set before the null check, so with no callback the request
                        // is skipped, and later runs skip it too.
                        fragment.voteInProgress = true;

                        final CallbackHub callback = fragment.callback;

                        if (callback == null) {

                            return;
                        }

                        callback.addMissingFragments();
                    }

                    break;
                }
                else if (fragment.viewState == 11) {

                    fragment.removeCard();

                    if (fragment.isVisible() && fragment.showTutorialOnResume) {

                        // A new task with the same owner in mode 2 checks visibility again when it
                        // fires a second later.
                        fragment.frontCard.postDelayed(new DelayedCardAction(this.owner, 2), 1000L);
                    }

                    if (!fragment.voteInProgress) {

                        fragment.voteInProgress = true;

                        final CallbackHub callback = fragment.callback;

                        if (callback == null) {

                            return;
                        }

                        callback.addMissingFragments();
                    }

                    break;
                }

                if (!fragment.voteInProgress) {

                    fragment.voteInProgress = true;

                    final CallbackHub callback = fragment.callback;

                    if (callback == null) {

                        return;
                    }

                    callback.addMissingFragments();
                }

                break;

            case 1:
                fragment = (BrivoFenFragment) this.owner.target;
                // Using the child count as the index appends the new card after every existing
                // one.
                fragment.insertCard(fragment.cardStack.getChildCount(), 14);
                fragment.getHostActivity().checkNetwork();

                break;

            case 2:
                fragment = (BrivoFenFragment) this.owner.target;

                if (!fragment.isVisible()) {

                    return;
                }

                fragment.showTutorial();

                break;
            default:
                fragment = (BrivoFenFragment) this.owner.target;

                // A negative current index means the container is not in the stack: it goes, in
                // state 12, under the card bound last (pendingIndex - 1), so that card still shows.
                if (fragment.currentIndex < 0) {

                    fragment.insertCard(fragment.pendingIndex - 1, 12);

                    break;
                }

                // Otherwise the container is already in the stack, and only its state view
                // changes.
                fragment.setStateView(12);
                break;
        }
    }
}
