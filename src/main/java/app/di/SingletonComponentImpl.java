/*
 * The per-activity Hilt component, built from the app component and the activity-retained
 * component, which implements several entry-point interfaces. fragmentComponentBuilder gives each
 * fragment a builder rooted at this component. getHiltInternalFactoryFactory builds a map keyed by
 * view model class names and wraps it in LazyClassKeyMap so it can be looked up by Class. It then
 * pairs that map with a ViewState built from the app and retained components to produce Hilt's
 * internal view model factory.
 */
package app.di;

import app.flags.ViewState;

import callback.POneCallBack;

import com.dalralin.android.feature.presentation.email.EmailEntryPoint;
import com.dalralin.android.profile.ProfileEntryPoint;
import com.dalralin.android.purchase.PurchaseObserver;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.MapBuilder;

import java.util.Map;

public final class SingletonComponentImpl implements ActivityInjector, EmailEntryPoint, POneCallBack, ProfileEntryPoint, PurchaseObserver, DefaultViewModelFactories.ActivityEntryPoint, ActivityComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent
{
    public final ActivityRetainedComponentImpl activityRetainedComponent;
    public final AppComponent appModule;
    /**
     * Refers to this same instance, so code that needs the component can pass it by name.
     */
    public final SingletonComponentImpl self = this;

    public SingletonComponentImpl(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl)
    {
        this.appModule = appComponent;
        this.activityRetainedComponent = activityRetainedComponentImpl;
    }

    /** Each Hilt fragment gets its own fragment component on top of this one. */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder()
    {
        // Each call returns a new builder holding this component as its parent.
        return new FragmentComponentImpl.Builder(this);
    }

    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory()
    {
        Boolean bool = Boolean.TRUE;
        DefaultViewModelFactories.InternalFactoryFactory factory;
        // The expected size of 16 matches the sixteen keys added below.
        MapBuilder<String, Boolean> builder = MapBuilder.newMapBuilder(16);
        // Every key maps to TRUE, so the map marks which view model classes are present. Adding a
        // view model means adding its key here and its provider in ScopedComponent.getHiltViewModelMap.
        builder.put("app.chats.state.ChatsViewModel", bool);
        builder.put("confirmedemail.ConfirmedEmailViewModel", bool);
        builder.put("app.photos.ProfileViewModel", bool);
        builder.put("com.dalralin.android.profile.ProfileEditViewModel", bool);
        builder.put("com.dalralin.android.feature.presentation.email.EmailViewModel", bool);
        builder.put("com.dalralin.android.profile.AiProfileViewModel", bool);
        builder.put("app.brivofen.BrivoFenViewModel", bool);
        builder.put("app.chat.ProfileViewModel", bool);
        builder.put("home.MainViewModel", bool);
        builder.put("app.notice.HomeViewModel", bool);
        builder.put("app.notice.NotificationsViewModel", bool);
        builder.put("search.SearchViewModel", bool);
        builder.put("search.FilterViewModel", bool);
        builder.put("app.coins.ui.ShopViewModel", bool);
        builder.put("app.di.AppOpenAdGate", bool);
        builder.put("com.dalralin.android.profile.ProfileSettingsViewModel", bool);
        Map<String, Boolean> map = builder.build();
        // Lookups go through the class names above, so a key that differs from a class's binary
        // name leaves that class out of the map.
        Map<Class<?>, Boolean> keyMap = LazyClassKeyMap.of(map);
        // Every call builds a new map and a new factory, and nothing is cached between calls.
        factory = DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keyMap, new ViewState(this.appModule, false, this.activityRetainedComponent, 17));
        return factory;
    }
}
