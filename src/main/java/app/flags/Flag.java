/*
 * Holds one configuration value with a key, a default and an optional ValueProvider. It resolves
 * the value in order: a non-null argument, then the default when SdkState.instance is null, then
 * the cached value on the main thread. Otherwise it loads the value fresh. Before that fresh load,
 * a worker-thread resolve reloads cachedValue for every flag in FlagDefaults.allFlags and writes
 * each one under the shared refreshLock.
 */
package app.flags;

import java.util.List;

import app.logging.Logger2;

public final class Flag
{
    /**
     * Shared by all flags; it guards the main-thread cache read and each cachedValue write during
     * a refresh.
     */
    public static final Object refreshLock = new Object();

    public final Object defaultValue;
    public final String key;
    public final ValueProvider loader;
    public final Object lock = new Object();

    public volatile Object cachedValue = null;

    public Flag(String name, Object defaultVal, ValueProvider valueProvider)
    {
        key = name;
        defaultValue = defaultVal;
        loader = valueProvider;
    }

    public final Object resolve(Object value)
    {
        synchronized(lock)
        {
        }
        if(value != null) { return value; }

        // Without an SdkState instance, no provider is consulted at all.
        if(SdkState.instance == null) { return defaultValue; }
        synchronized(refreshLock)
        {
            // On the main thread only the cached value may be used.
            if(Logger2.isMainThread()) { return (cachedValue != null) ? cachedValue : defaultValue; }
        }

        // A SecurityException stops the refresh loop, so later flags keep their earlier cached
        // values; the direct load below still runs.
        try
        {
            // Refresh the cached value of every registered flag.
            for (Flag flag : (List<Flag>) FlagDefaults.allFlags) {
                if (Logger2.isMainThread()) {
                    throw new IllegalStateException("Refreshing flag cache must be done on a worker thread.");
                }
                // A provider that is absent or throws IllegalStateException leaves null in the
                // cache, so main-thread reads of that flag fall back to its default.
                Object loaded = null;
                try {
                    ValueProvider provider = flag.loader;
                    if (provider != null) {
                        loaded = provider.get();
                    }
                } catch (IllegalStateException ex) {
                }

                synchronized (refreshLock) {
                    flag.cachedValue = loaded;
                }
            }
        }
        catch(SecurityException securityexception)
        {
        }
        if(loader != null)
        {
            try
            {
                // The loaded value is returned as is, even when it is null.
                return loader.get();
            }
            catch(SecurityException | IllegalStateException e) { }
        }
        return defaultValue;
    }
}
