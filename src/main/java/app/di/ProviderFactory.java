/*
 * Serves as one javax.inject Provider per object kind, with providerIndex choosing in get() which
 * view model or helper to build. Each get() call wires a new instance from the app-wide
 * AppComponent and from the ScopedComponent that created the factory. The auth, API, config and
 * store providers exist once per scope only because ScopedComponent wraps their factories in
 * DoubleCheck; the other indexes give a fresh object every time.
 */
package app.di;

import android.content.Context;

import app.ads.MultiInterfaceDelegate;
import billing.PurchaseRepository;
import app.chats.state.ChatsViewModel;
import app.chats.state.ShownFlags;
import app.coins.ui.LocalizedStringResolver;
import app.ShopBannerUpdateFactory;
import app.ShopBillingUpdateFactory;
import app.coins.ui.ShopTracker;
import common.DataSource;
import remoteconfig.ConfigRepository;
import app.coins.ui.ShopViewModel;
import com.dalralin.android.feature.presentation.email.EmailViewModel;
import com.dalralin.android.profile.AiProfileViewModel;
import com.dalralin.android.profile.ProfileEditViewModel;
import com.dalralin.android.profile.ProfileSettingsViewModel;
import com.squareup.moshi.Moshi;
import confirmedemail.ConfirmedEmailViewModel;
import app.flags.AdContext;
import app.flags.ViewState;
import app.brivofen.BrivoFenViewModel;
import images.ImageCallback;
import home.MainViewModel;
import app.media2.MediaHelper;
import app.notice.HomeViewModel;
import app.notice.NotificationsViewModel;
import app.photos.ProfileViewModel;
import app.presentation.products.WelcomeBonusOffer;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import app.configrepo.CustomConfigRepository;
import app.appopen.AdController;
import search.FilterViewModel;
import search.SearchViewModel;
import app.confirmemail.ConfirmEmailTimeMediator;
import app.analytics.ClickSettings;

public final class ProviderFactory implements Provider {
    public final ScopedComponent component;
    public final AppComponent module;
    /**
     * Fixed at construction. get() switches on it, and any value outside 0 to 19 throws an
     * AssertionError.
     */
    public final int providerIndex;

    public ProviderFactory(AppComponent c, ScopedComponent s, int i) {
        this.module = c;
        this.component = s;
        this.providerIndex = i;
    }

    @Override
    public final Object get() {
        int i = this.providerIndex;
        AppComponent appComponent = this.module;
        ScopedComponent scopedComponent = this.component;
        switch (i) {
            case 0:
                // Index 0 builds ChatsViewModel with two ViewState instances that differ in their
                // client, helper and trailing int arguments.
                return new ChatsViewModel(new ViewState(appComponent.createApiClient(), false, appComponent.createHelper(), 5), appComponent.createBundle(), new ShownFlags(), new ViewState(appComponent.createNetworkHelper(), false, AppComponent.createFactory(), 13), AppComponent.createFactory(), appComponent.createNetworkHelper());
            case 1:
                // Indexes 1, 4, 7 and 9 pass the scoped component's SavedStateHandle to the view
                // model they build.
                return new ConfirmedEmailViewModel(scopedComponent.savedState, new ImageCallback(12));
            case 2:
                return new ProfileViewModel(AppComponent.createFactory(), appComponent.createNetworkHelper());
            case 3:
                return new ProfileEditViewModel(AppComponent.createFactory(), appComponent.createNetworkHelper());
            case 4:
                // Reads AuthProvider and ApiProvider through the scoped component's DoubleCheck
                // providers, so every EmailViewModel built in one ScopedComponent gets the same
                // two instances.
                return new EmailViewModel(scopedComponent.savedState, (AuthProvider) scopedComponent.authProvider.get(), (ApiProvider) scopedComponent.apiProvider.get(), new ClickSettings(16), (ConfirmEmailTimeMediator) appComponent.confirmEmailTime.get(), AppComponent.createFactory(), new MediaHelper(9));
            case 5:
                // Indexes 5 and 6 return thin wrappers that hold this factory; AuthProvider later
                // reaches module.confirmEmailTime through it.
                return new AuthProvider(this);
            case 6:
                return new ApiProvider(this);
            case 7:
                return new AiProfileViewModel(scopedComponent.savedState, AppComponent.createFactory(), appComponent.createNetworkHelper());
            case 8:
                return new BrivoFenViewModel(AppComponent.createFactory(), new ClickSettings(4), new ViewState(appComponent.createNetworkHelper(), false, AppComponent.createFactory(), 13), appComponent.createNetworkHelper());
            case 9:
                return new app.chat.ProfileViewModel(scopedComponent.savedState, appComponent.createApiClient(), appComponent.createNetworkHelper(), AppComponent.createFactory());
            case 10:
                return new MainViewModel(new MultiInterfaceDelegate(new MediaHelper(9)), appComponent.createNetworkHelper());
            case 11:
                return new HomeViewModel(AppComponent.createFactory(), appComponent.createNetworkHelper());
            case 12:
                return new NotificationsViewModel(new ViewState(appComponent.createApiClient(), false, appComponent.createHelper(), 5), appComponent.createBundle(), new ClickSettings(5));
            case 13:
                return new SearchViewModel(AppComponent.createFactory(), appComponent.createNetworkHelper());
            case 14:
                return new FilterViewModel(AppComponent.createFactory(), new ClickSettings(7), new ViewState(appComponent.createNetworkHelper(), false, AppComponent.createFactory(), 13), appComponent.createNetworkHelper());
            case 15: {
                // Calling get() on the config and store providers builds each of them on first use
                // within this scope.
                ConfigProvider configProvider = (ConfigProvider) scopedComponent.configProvider.get();
                StoreProvider storeProvider = (StoreProvider) scopedComponent.storeProvider.get();
                // scopedComponent.module is the same AppComponent held in module, because
                // ScopedComponent passes its own AppComponent to every factory it creates.
                AppComponent scopedModule = scopedComponent.module;
                Context context = ApplicationContextModule_ProvideContextFactory.provideContext(scopedModule.module);
                // Throws if the application context is null, before that context reaches
                // LocalizedStringResolver.
                Preconditions.checkNotNull(context);
                LocalizedStringResolver localizedStringResolver = new LocalizedStringResolver(context);
                AdContext adContext = new AdContext((PurchaseRepository) appComponent.purchaseFlow.get(), (Moshi) appComponent.moshi.get(), (CustomConfigRepository) appComponent.configLoader.get());
                WelcomeBonusOffer welcomeBonusOffer = new WelcomeBonusOffer(adContext, (PurchaseRepository) appComponent.purchaseFlow.get(), new ViewState(appComponent.createNetworkHelper(), false, AppComponent.createFactory(), 13), appComponent.createNetworkHelper());
                // Two separate ShopTracker instances are built, one for purchases and one for the
                // banner.
                return new ShopViewModel(new ShopBillingUpdateFactory(), new ShopBannerUpdateFactory(), localizedStringResolver, (PurchaseRepository) appComponent.purchaseFlow.get(), new ShopTracker(), new ConfigRepository(), new DataSource(), new ShopTracker());
            }
            case 16:
                return new ConfigProvider(this);
            case 17:
                return new StoreProvider(this);
            case 18:
                // Index 18 builds AppOpenAdGate from a helper and a new AdController;
                // ScopedComponent registers it in the Hilt map like a view model.
                return new AppOpenAdGate(appComponent.createHelper(), new AdController());
            case 19:
                return new ProfileSettingsViewModel(AppComponent.createFactory(), appComponent.createNetworkHelper());
            default:
                // Adding an object kind needs a new case here plus a matching ProviderFactory
                // field and map entry in ScopedComponent; otherwise its index falls into this
                // default.
                throw new AssertionError(this.providerIndex);
        }
    }
}
