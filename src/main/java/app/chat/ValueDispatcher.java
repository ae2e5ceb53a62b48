/*
 * Receives an amount as a double, formats it once, and delivers the text to a receiver chosen by
 * mode. Mode 2 goes to a profile fragment, 1 to an ad loader state, 0 to the chat fragment, and
 * any other mode to a purchase activity. Profile, ad loader and purchase receivers get the text
 * through runOnUiThread.
 */
package app.chat;

import app.dispatch3.TaskRunnable;
import app.di.AppConfig;
import app.di.BaseFragment;
import app.di.BonusMode;
import app.photos.AdLoaderState;
import app.photos.UiCallbackTask;
import app.theme3.ThemeUtils;

import com.dalralin.android.profile.ProfileFragment;
import com.dalralin.android.purchase.PurchaseActivity;
import com.dalralin.android.purchase.PurchaseRunnable;

public final class ValueDispatcher implements java.util.function.DoubleConsumer {

    public final int mode;
    public final Object target;

    public ValueDispatcher(final Object target, final int mode) {
        super();
        this.mode = mode;
        this.target = target;
    }

    public final void accept(final double v) {
        // A value equal to Double.MIN_VALUE is shown as "?" instead of a formatted amount.
        final String s = (v == Double.MIN_VALUE) ? "?" : ThemeUtils.formatAmount(v);
        switch (this.mode) {
            case 2: {
                ((ProfileFragment)this.target).activity.runOnUiThread(new UiCallbackTask(27, (BaseFragment)this.target, s));
                break;
            }
            case 1: {
                ((AdLoaderState)this.target).activity.runOnUiThread(new TaskRunnable(29, (BaseFragment)this.target, s));
                break;
            }
            case 0: {
                final ChatFragment screenFragment = (ChatFragment)this.target;
                // The chat keeps the raw amount as its balance and shows the text in emptyText
                // through its handler. When only bonuses pay for messages and the balance is under
                // one message's cost, it drops input focus and hides the keyboard on the UI
                // thread.
                screenFragment.balance = v;
                screenFragment.handler.post(new UiUpdateTask(screenFragment, s, 1));
                if (screenFragment.cuApplication.bonusMode == BonusMode.BY_BONUSES_ONLY && screenFragment.balance < AppConfig.oneMessageCost) {
                    screenFragment.screenActivity.runOnUiThread(new DeferredAction(screenFragment, 0));
                    break;
                }
                break;
            }
            default: {
                final PurchaseActivity purchaseActivity = (PurchaseActivity)this.target;
                // A purchase activity that is finishing gets nothing.
                if (!purchaseActivity.isFinishing()) {
                    purchaseActivity.runOnUiThread(new PurchaseRunnable(1, purchaseActivity, s));
                    break;
                }
                break;
            }
        }
    }
}
