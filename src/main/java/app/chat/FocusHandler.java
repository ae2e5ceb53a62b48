package app.chat;

import android.view.View;

import app.di.AppConfig;
import app.di.BonusMode;
import app.textfield.ClearIconDelegate;
import app.textfield.DropdownIconDelegate;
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
            default: {
                final DropdownIconDelegate delegate = (DropdownIconDelegate)this.target;
                delegate.focused = b;
                delegate.refresh();
                if (!b) {
                    delegate.setIconChecked(false);
                    delegate.popupDirty = false;
                    break;
                }
                break;
            }
            case 1: {
                final ClearIconDelegate delegate = (ClearIconDelegate)this.target;
                delegate.setIconVisible(delegate.shouldShowIcon());
                break;
            }
            case 0: {
                final ChatFragment screen = (ChatFragment)this.target;
                if (b) {
                    // In bonus-only mode, focusing the input with too little balance for one
                    // message sends the user to purchase instead of typing.
                    if (screen.cuApplication.bonusMode == BonusMode.BY_BONUSES_ONLY && screen.balance < AppConfig.oneMessageCost) {
                        screen.messageInput.clearFocus();
                        ThemeUtils.hideKeyboardFrom(view);
                        screen.screenActivity.openPurchaseScreen(screen.chatInfo.source);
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
