/*
 * Exposes four holders through getters. Each field wraps a ComponentInitializer that is given this
 * object and an index, and AnalyticsManager.lazy holds off running it until the matching getter
 * reads the value.
 */
package app.icons;

import app.analytics.AnalyticsManager;

import jobs.CoroutineContextHolder;

import lazy.LazyValue;

/**
 * The members of ComponentHolder that belong to library code which the shrinker merged into the
 * same class: four lazily built jobs.CoroutineContextHolder values made by ComponentInitializer.
 * Their types (jobs.CoroutineContextHolder, lazy.LazyValue, ComponentInitializer) exist in no jar
 * and no file of this tree, and no app code calls them.
 */
public final class ComponentHolderLibraryParts {
    /**
     * The single shared instance; creating it creates the four wrappers but builds no holder.
     */
    public static final ComponentHolderLibraryParts INSTANCE = new ComponentHolderLibraryParts();
    /**
     * The integer given to ComponentInitializer picks which holder is built; third uses 2, fourth
     * 3, second 1 and first 0.
     */
    public final LazyValue third = AnalyticsManager.lazy(new ComponentInitializer(this, 2));
    /**
     * The initializers run in declaration order, from third to first, and this orders only the
     * creation of the wrappers.
     */
    public final LazyValue fourth = AnalyticsManager.lazy(new ComponentInitializer(this, 3));
    public final LazyValue second = AnalyticsManager.lazy(new ComponentInitializer(this, 1));
    public final LazyValue first = AnalyticsManager.lazy(new ComponentInitializer(this, 0));

    /**
     * The first call triggers creation through the lazy value, and later calls return the same
     * object.
     */
    public final CoroutineContextHolder getFirst() {
        // The cast throws ClassCastException if the built value is not a CoroutineContextHolder.
        return (CoroutineContextHolder) this.first.getValue();
    }

    public final CoroutineContextHolder getSecond() {
        // Reads the index 1 wrapper, with the same cast as getFirst.
        return (CoroutineContextHolder) this.second.getValue();
    }

    public final CoroutineContextHolder getThird() {
        return (CoroutineContextHolder) this.third.getValue();
    }

    public final CoroutineContextHolder getFourth() {
        return (CoroutineContextHolder) this.fourth.getValue();
    }
}
