/*
 * One static slot, volatile so that every thread sees an instance as soon as it is set.
 */
package app.flags;

/**
 * The measurement SDK's running state, as Flag reads it: until an instance is set, flags resolve to
 * their defaults without running their loaders.
 */
public final class SdkState {
    public static volatile SdkState instance;
}
