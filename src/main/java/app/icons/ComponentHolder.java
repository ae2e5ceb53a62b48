package app.icons;

import app.analytics.AnalyticsManager;

import jobs.CoroutineContextHolder;

import lazy.LazyValue;

/**
 * Process-wide singleton that holds four lazily built CoroutineContextHolder values.
 */
public final class ComponentHolder {

    /**
     * INSTANCE is assigned before the four fields below, so each initializer receives a fully
     * constructed holder.
     */
    public static final ComponentHolder INSTANCE = new ComponentHolder();
    /**
     * The integer given to ComponentInitializer picks which holder is built; third uses 2, fourth
     * 3, second 1 and first 0.
     */
    public final LazyValue third = AnalyticsManager.lazy(new ComponentInitializer(this, 2));
    public final LazyValue fourth = AnalyticsManager.lazy(new ComponentInitializer(this, 3));
    public final LazyValue second = AnalyticsManager.lazy(new ComponentInitializer(this, 1));
    public final LazyValue first = AnalyticsManager.lazy(new ComponentInitializer(this, 0));

    /**
     * The first call triggers creation through the lazy value, and later calls return the same
     * object.
     */
    public final CoroutineContextHolder getFirst() {
        return (CoroutineContextHolder) this.first.getValue();
    }

    public final CoroutineContextHolder getSecond() {
        return (CoroutineContextHolder) this.second.getValue();
    }

    public final CoroutineContextHolder getThird() {
        return (CoroutineContextHolder) this.third.getValue();
    }

    public final CoroutineContextHolder getFourth() {
        return (CoroutineContextHolder) this.fourth.getValue();
    }
}
