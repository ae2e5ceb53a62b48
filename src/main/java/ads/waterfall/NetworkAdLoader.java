/*
 * Per-network entry point that starts the waterfall for a format on demand. The constructor finds
 * or creates the AdUnitProvider that all instances with the same network name share. It then
 * creates one EventTracker and one ThreadPoolScheduler, which all of this instance's format
 * loaders share. loadFormat starts a format's waterfall or, if it is already running, may flag a
 * reload. notifyLoadFail is the common failure path: it destroys a rejected ad and then tells the
 * SDK callback.
 */
package ads.waterfall;

import android.content.Context;

import callback.AdCallbackBridge;
import config.LoadConfig;
import core.AdContext;
import core.AdError;

import io.bidmachine.AdsFormat;
import io.bidmachine.protobuf.Waterfall;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Загружает рекламу сети через {@link WaterfallLoader WaterfallLoader},
 * создавая по одному загрузчику на каждый формат из конфигурации.
 */
public final class NetworkAdLoader {

    // Общий для всех экземпляров реестр провайдеров по имени сети
    public static final HashMap<String, AdUnitProvider> networkCache = new HashMap<>();

    /**
     * Guards insertion into networkCache so that two constructors that both miss the cache do not
     * create different providers for the same name.
     */
    public static final Object registryLock = new Object();

    public final AdContext logger;
    public final EnumMap<AdsFormat, WaterfallLoader> adUnits;
    public final LoadConfig config;
    public final AtomicBoolean loading;
    public final AdUnitProvider network;

    public NetworkAdLoader(Context context, NetworkConfig networkConfig, Waterfall.Context waterfallContext, LoadConfig loadConfig)
    {
        String name = networkConfig.name;
        // A miss here is checked again under registryLock before a new provider is created and
        // inserted.
        AdUnitProvider provider = networkCache.get(name);
        if (provider == null) {
            Object lock = registryLock;
            synchronized (lock)
            {
                provider = networkCache.get(name);
                if (provider == null) {
                    provider = new AdUnitProvider(name);
                    networkCache.put(name, provider);
                }
            }
        }
        logger = new AdContext("GAMDynamicNetwork");
        this.loading = new AtomicBoolean(false);
        this.config = loadConfig;
        this.network = provider;
        this.adUnits = new EnumMap<>(AdsFormat.class);
        EventTracker eventTracker = new EventTracker(waterfallContext.getEventConfig());
        ThreadPoolScheduler scheduler = new ThreadPoolScheduler();
        for (Waterfall.Configuration configuration : waterfallContext.getConfigurationsList()) {
            AdsFormat format;
            // Configurations whose remote format name maps to no AdsFormat are skipped; a later
            // configuration with the same format replaces the earlier loader in the EnumMap.
            if ((format = AdsFormat.byRemoteName(configuration.getFormat())) == null) {
                continue;
            }
            WaterfallLoader loader = new WaterfallLoader(context, networkConfig, format, configuration, loadConfig, this, provider, eventTracker, scheduler);
            this.adUnits.put(format, loader);
        }
    }

    /**
     * The ad, when given, is destroyed first with a flag that is true only for the Shown and
     * Expired states, and a null state counts as not shown. For example, an ad in the Loaded state
     * is destroyed with false.
     */
    public static void notifyLoadFail(ListenerBase listener, BaseAd ad, AdError error) {
        if (ad != null) {
            AdState state;
            boolean wasShown;
            if ((state = ad.state) != null) {
                wasShown = state.ordinal() >= AdState.Shown.ordinal();
            } else {
                wasShown = false;
            }
            ad.destroy(wasShown);
        }

        ((AdCallbackBridge) listener.callback).onLoadFailed(error);
    }

    /**
     * Returns false only when no loader exists for the format; otherwise it returns true, whether
     * the waterfall was started or a reload was only flagged.
     */
    public final boolean loadFormat(AdsFormat adsFormat, boolean requestReload) {
        WaterfallLoader loader;
        if ((loader = this.adUnits.get(adsFormat)) == null) {
            return false;
        } else {
            // started acts as a one-shot gate: only the caller that flips it from false to true
            // begins the waterfall, which resets attempts and requests the first step.
            boolean started = loader.started.compareAndSet(false, true);
            AtomicBoolean loaderLoading = loader.loading;
            if (!started) {
                // When the waterfall is already started, a reload is flagged only if one was
                // requested and the loader is not loading; WaterfallCallback.onSuccess reads this
                // flag to keep going past a server break.
                if (requestReload) {
                    if (!loaderLoading.get()) {
                        loader.reloadRequested.set(true);
                    }
                }
            } else {
                loaderLoading.set(true);
                loader.attempts.set(0);
                loader.requestNext();
            }

            return true;
        }
    }
}
