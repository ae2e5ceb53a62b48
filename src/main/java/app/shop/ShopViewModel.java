/*
 * Shop screen view model that passes its coroutine scope to BaseViewModel. It keeps the
 * ShopHandler repository and the ViewState tracker as fields for later use.
 */
package app.shop;

import androidx.lifecycle.viewmodel.internal.CloseableCoroutineScope;

import app.coins.ui.ShopHandler;
import app.coins.ui.ViewState;

import dialogs.BaseViewModel;

public final class ShopViewModel extends BaseViewModel {

    public final ShopHandler repository;

    public final ViewState tracker;

    public ShopViewModel(CloseableCoroutineScope scope, ShopHandler repository, ViewState tracker) {
        super(scope);

        this.repository = repository;
        this.tracker = tracker;
    }
}
