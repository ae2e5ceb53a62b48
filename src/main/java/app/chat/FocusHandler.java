/*
 * Reacts to focus changes on the message input, and only mode 0 does anything. Losing focus hides
 * the keyboard.
 */
package app.chat;

import android.view.View;

import app.di.AppConfig;
import app.di.BonusMode;
import app.theme3.ThemeUtils;

public final class FocusHandler implements View.OnFocusChangeListener {

    public final int mode;
    public final Object target;

    public FocusHandler(final Object target, final int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onFocusChange(final View view, final boolean b) {
        switch (this.mode) {
            case 0: {
                final ChatFragment screen = (ChatFragment)this.target;
                if (b) {
                    // Gaining focus is refused when messages are paid for only by bonuses and the
                    // balance is below one message's cost. In that case focus is dropped, the
                    // keyboard is hidden and bonuses are offered for this user.
                    if (screen.cuApplication.bonusMode == BonusMode.BY_BONUSES_ONLY && screen.balance < AppConfig.oneMessageCost) {
                        screen.messageInput.clearFocus();
                        ThemeUtils.hideKeyboardFrom(view);
                        screen.screenActivity.offerBonuses(screen.userId);
                        break;
                    }
                    break;
                } else {
                    ThemeUtils.hideKeyboardFrom(view);
                    break;
                }
            }
        }
    }
}
