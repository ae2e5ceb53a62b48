/*
 * Acts as the per-view-model Hilt component. It creates one ProviderFactory per view model or
 * helper, each tied to the app-wide AppComponent and a SavedStateHandle, and exposes the view
 * model factories to Hilt as a map keyed by class. Factories read this component's fields only
 * inside get(), so the fields may be constructed in any order provided no get() runs before the
 * constructor returns. The auth, API, config and store providers are memoised per component; every
 * view model factory builds a new instance on each get().
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class ScopedComponent implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    /**
     * Shared with every factory created here; ProviderFactory's shop case reads it back to obtain
     * the application context.
     */
    public final AppComponent module;
    /**
     * Passed to the view models that take saved state: confirmed e-mail, e-mail, AI profile and
     * the chat profile view model.
     */
    public final SavedStateHandle savedState;
    public final ProviderFactory chatsViewModelProvider;
    public final ProviderFactory confirmedEmailViewModelProvider;
    public final ProviderFactory profileViewModelProvider;
    public final ProviderFactory profileEditViewModelProvider;
    /**
     * Typed as a plain Provider because DoubleCheck wraps the factory; the first get() builds the
     * object and later calls return that same one.
     */
    public final Provider authProvider;
    public final Provider apiProvider;
    public final ProviderFactory emailViewModelProvider;
    public final ProviderFactory aiProfileViewModelProvider;
    public final ProviderFactory brivoFenViewModelProvider;
    public final ProviderFactory chatViewModelProvider;
    public final ProviderFactory mainViewModelProvider;
    public final ProviderFactory homeViewModelProvider;
    public final ProviderFactory notificationsViewModelProvider;
    public final ProviderFactory searchViewModelProvider;
    public final ProviderFactory filterViewModelProvider;
    public final Provider configProvider;
    public final Provider storeProvider;
    public final ProviderFactory shopViewModelProvider;
    public final ProviderFactory appOpenAdGateProvider;
    public final ProviderFactory profileSettingsViewModelProvider;

    public ScopedComponent(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl, SavedStateHandle savedStateHandle) {
        this.module = appComponent;
        this.savedState = savedStateHandle;
        this.chatsViewModelProvider = new ProviderFactory(appComponent, this, 0);
        this.confirmedEmailViewModelProvider = new ProviderFactory(appComponent, this, 1);
        this.profileViewModelProvider = new ProviderFactory(appComponent, this, 2);
        this.profileEditViewModelProvider = new ProviderFactory(appComponent, this, 3);
        this.authProvider = DoubleCheck.provider(new ProviderFactory(appComponent, this, 5));
        this.apiProvider = DoubleCheck.provider(new ProviderFactory(appComponent, this, 6));
        // Index 4 reads authProvider and apiProvider when its get() runs, not at this point.
        this.emailViewModelProvider = new ProviderFactory(appComponent, this, 4);
        this.aiProfileViewModelProvider = new ProviderFactory(appComponent, this, 7);
        this.brivoFenViewModelProvider = new ProviderFactory(appComponent, this, 8);
        this.chatViewModelProvider = new ProviderFactory(appComponent, this, 9);
        this.mainViewModelProvider = new ProviderFactory(appComponent, this, 10);
        this.homeViewModelProvider = new ProviderFactory(appComponent, this, 11);
        this.notificationsViewModelProvider = new ProviderFactory(appComponent, this, 12);
        this.searchViewModelProvider = new ProviderFactory(appComponent, this, 13);
        this.filterViewModelProvider = new ProviderFactory(appComponent, this, 14);
        this.configProvider = DoubleCheck.provider(new ProviderFactory(appComponent, this, 16));
        this.storeProvider = DoubleCheck.provider(new ProviderFactory(appComponent, this, 17));
        // Field order does not follow index order; only the index passed here selects what get()
        // builds. For example, 15 builds ShopViewModel.
        this.shopViewModelProvider = new ProviderFactory(appComponent, this, 15);
        this.appOpenAdGateProvider = new ProviderFactory(appComponent, this, 18);
        this.profileSettingsViewModelProvider = new ProviderFactory(appComponent, this, 19);
    }

    /**
     * View models by class name, as the keys of SingletonComponentImpl's factory name them.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        // Sized for exactly the sixteen entries below. The helper indexes 5, 6, 16 and 17 stay out
        // of the map because they are inputs to other factories.
        MapBuilder<String, Provider<ViewModel>> builder = MapBuilder.newMapBuilder(16);
        builder.put("app.chats.state.ChatsViewModel", (Provider) chatsViewModelProvider);
        builder.put("confirmedemail.ConfirmedEmailViewModel", (Provider) confirmedEmailViewModelProvider);
        builder.put("app.photos.ProfileViewModel", (Provider) profileViewModelProvider);
        builder.put("com.dalralin.android.profile.ProfileEditViewModel", (Provider) profileEditViewModelProvider);
        builder.put("com.dalralin.android.feature.presentation.email.EmailViewModel", (Provider) emailViewModelProvider);
        builder.put("com.dalralin.android.profile.AiProfileViewModel", (Provider) aiProfileViewModelProvider);
        builder.put("app.brivofen.BrivoFenViewModel", (Provider) brivoFenViewModelProvider);
        builder.put("app.chat.ProfileViewModel", (Provider) chatViewModelProvider);
        builder.put("home.MainViewModel", (Provider) mainViewModelProvider);
        builder.put("app.notice.HomeViewModel", (Provider) homeViewModelProvider);
        builder.put("app.notice.NotificationsViewModel", (Provider) notificationsViewModelProvider);
        builder.put("search.SearchViewModel", (Provider) searchViewModelProvider);
        builder.put("search.FilterViewModel", (Provider) filterViewModelProvider);
        builder.put("app.coins.ui.ShopViewModel", (Provider) shopViewModelProvider);
        // AppOpenAdGate is registered like the view models, under its fully qualified name.
        builder.put("app.di.AppOpenAdGate", (Provider) appOpenAdGateProvider);
        builder.put("com.dalralin.android.profile.ProfileSettingsViewModel", (Provider) profileSettingsViewModelProvider);
        // LazyClassKeyMap resolves these class-name strings to Class keys, so each string must
        // match the view model's fully qualified name exactly.
        return LazyClassKeyMap.of(builder.build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // No assisted-injection view models are provided, so this map is always empty.
        return Collections.emptyMap();
    }
}
