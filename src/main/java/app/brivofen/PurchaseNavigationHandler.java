/*
 * Handles callbacks from the card screen. A plain action resets the cards. A retry restarts the
 * fragment's start action, clears the image memory cache and marks the likes and visitors tabs for
 * refresh. A purchase request with an EmptyHolder item opens the purchase activity.
 */
package app.brivofen;

import app.account.ImageLoader;

import app.feedback.ActionCallback;

import app.callbacks.CallbackHub;

import app.di.BaseFragment;
import app.di.ResizeRequest;

import app.theme3.EventObserver;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalralin.android.main.MainActivity;
import com.dalralin.android.purchase.PurchaseActivity;
import com.safedk.android.utils.Logger;

public final class PurchaseNavigationHandler implements ResizeRequest, ActionCallback, EventObserver {

    public PurchaseNavigationHandler(BrivoFenFragment fragment) {

        this.fragment = fragment;
    }

    public final BrivoFenFragment fragment;

    @Override
    public final void onAction() {

        this.fragment.resetCards();
    }

    @Override
    public final void onRetry() {

        final BrivoFenFragment fragment = this.fragment;

        // Each tab is flagged only when it is not the one on screen; without a callback hub, only
        // the restart and the cache clear happen.
        fragment.onStartAction();

        ImageLoader.memoryCache.clear();

        final CallbackHub callback = fragment.callback;

        if (callback == null) {

            return;
        }

        // The hub's target is expected to be the MainActivity.
        final MainActivity mainActivity = (MainActivity) callback.target;
        final BaseFragment currentFragment = mainActivity.getCurrentFragment();

        if (currentFragment != mainActivity.getLikesFragment()) {

            mainActivity.setShouldRefreshLikes(true);
        }

        if (currentFragment != mainActivity.getVisitorsFragment()) {

            mainActivity.setShouldRefreshMatches(true);
        }
    }

    @Override
    public void onPurchaseRequested(Object item) {

        item = (EmptyHolder) item;

        final Fragment fragment = this.fragment;
        fragment.getClass();

        // Only an EmptyHolder item opens the purchase screen.
        if (item instanceof EmptyHolder) {

            final Intent intent = new Intent(fragment.requireActivity(), PurchaseActivity.class);
            safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(fragment, intent);
        }
    }

    /**
     * Logs the call through the imported Logger, then starts the activity unless the intent is
     * null.
     */
    public static void safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(Fragment fragment, Intent intent) {

        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");

        if (intent == null) {

            return;
        }

        fragment.startActivity(intent);
    }
}
