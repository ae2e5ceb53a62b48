package app.di;

import app.flags.ViewState;

import callback.POneCallBack;

import com.dalralin.android.feature.presentation.email.EmailEntryPoint;
import com.dalralin.android.profile.ProfileEntryPoint;
import com.dalralin.android.purchase.PurchaseObserver;

import components.ComponentMarker;

import keymaps.ClassKeyMap;

import managers.ActivityComponentEntry;

import maps.MapBuilder;

import viewmodels.ActivityEntryPoint;
import viewmodels.FactoryHolder;

/**
 * Singleton-level component; it serves as several entry points and hands out the view model
 * factory.
 */
public final class SingletonComponentImpl implements ActivityInjector, EmailEntryPoint, POneCallBack, ProfileEntryPoint, PurchaseObserver, ActivityEntryPoint, ActivityComponentEntry, ComponentMarker
{
    public final ActivityRetainedComponentImpl activityRetainedComponent;
    public final AppComponent appModule;
    public final SingletonComponentImpl self = this;

    public SingletonComponentImpl(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl)
    {
        this.appModule = appComponent;
        this.activityRetainedComponent = activityRetainedComponentImpl;
    }

    /**
     * Builds the view model factory, keyed by class name, from a fresh map on every call.
     */
    public final FactoryHolder createViewModelFactory()
    {
        Boolean bool = Boolean.TRUE;
        FactoryHolder factory;
        // Checks the expected size of 16 before the builder is sized for it; the 16 puts below
        // fill it exactly.
        com.google.common.collect.v.e(16, "expectedSize");
        MapBuilder builder = new MapBuilder(16);
        // Every key maps to TRUE, so the map marks which view model classes are present. Adding a
        // view model means adding its key here.
        builder.put("Q0.q", bool);
        builder.put("J1.r", bool);
        builder.put("a2.k", bool);
        builder.put("com.dalralin.android.profile.b", bool);
        builder.put("com.dalralin.android.feature.presentation.email.t", bool);
        builder.put("com.dalralin.android.profile.d", bool);
        builder.put("R1.t", bool);
        builder.put("P0.e0", bool);
        builder.put("V1.s", bool);
        builder.put("X1.q", bool);
        builder.put("X1.G", bool);
        builder.put("l2.q", bool);
        builder.put("l2.E", bool);
        builder.put("L1.N", bool);
        builder.put("J0.H0", bool);
        builder.put("com.dalralin.android.profile.a0", bool);
        com.google.common.collect.r0 map = builder.build();
        ClassKeyMap keyMap = new ClassKeyMap(map, 1);
        // The factory resolves dependencies through the app module and the retained component held
        // by this instance.
        factory = new FactoryHolder(keyMap, new ViewState(this.appModule, false, this.activityRetainedComponent, 17));
        return factory;
    }
}
