/*
 * Callbacks of the search results fragment, kept in one object. onRetry requests an ad and clears
 * the image memory cache. It then resets and re-summarises the results, sets state 2 and flags the
 * main activity's likes and matches tabs for refresh. onRefresh, from the swipe gesture, logs
 * analytics, sets state 2 and requests the refresh ad. onPurchaseRequested opens the purchase
 * screen when it gets the SingletonHolder marker.
 */
package app.search;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.AnalyticsManager;
import app.account.ImageLoader;
import app.callbacks.CallbackHub;
import app.di.AppConfig;
import app.di.ResizeRequest;
import app.theme3.EventObserver;

import com.dalralin.android.CuApplication;
import com.dalralin.android.bonus.BonusManager;
import com.dalralin.android.main.MainActivity;
import com.dalralin.android.purchase.PurchaseActivity;
import com.safedk.android.utils.Logger;

public final class SearchScreenCallbacks implements ResizeRequest, SwipeRefreshLayout.OnRefreshListener, EventObserver {
    public final SearchResultsFragment owner;

    public SearchScreenCallbacks(SearchResultsFragment searchResultsFragment) {
        this.owner = searchResultsFragment;
    }

    @Override
    public void onRetry() {
        SearchResultsFragment searchResultsFragment = this.owner;
        searchResultsFragment.onAdRequest(AppConfig.interSearchFilterAd);
        ImageLoader.memoryCache.clear();
        searchResultsFragment.resetResults();
        searchResultsFragment.updateSummary();
        searchResultsFragment.changeState(2);
        CallbackHub callbackHub = searchResultsFragment.callbackHub;
        if (callbackHub != null) {
            // The hub's target is cast to MainActivity, so a hub pointing anywhere else throws
            // ClassCastException.
            MainActivity mainActivity = (MainActivity) callbackHub.target;
            // Each tab is flagged only when it is not the current fragment, so a tab on screen is
            // not marked for refresh. The matches flag depends on the visitors fragment check.
            if (mainActivity.getCurrentFragment() != mainActivity.getLikesFragment()) {
                mainActivity.setShouldRefreshLikes(true);
            }
            if (mainActivity.getCurrentFragment() != mainActivity.getVisitorsFragment()) {
                mainActivity.setShouldRefreshMatches(true);
            }
        }
        BonusManager.getInstance().runPendingBonus(128);
    }

    @Override
    public void onRefresh() {
        SearchResultsFragment searchResultsFragment = this.owner;
        CuApplication cuApplication = CuApplication.instance;
        AnalyticsManager.getInstance().onSearchRefresh();
        searchResultsFragment.changeState(2);
        searchResultsFragment.onAdRequest(AppConfig.interSearchRefreshAd);
    }

    @Override
    public void onPurchaseRequested(Object obj) {
        Object singletonHolder = obj;
        Fragment fragment = this.owner;
        // Objects of any other type are ignored.
        if (singletonHolder instanceof SingletonHolder) {
            startActivityTracked(fragment, new Intent(fragment.requireActivity(), PurchaseActivity.class));
        }
    }

    /**
     * Writes a fixed debug log line, then starts the activity from the fragment; a null intent is
     * logged but not started.
     */
    public static void startActivityTracked(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
