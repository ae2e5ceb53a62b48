/*
 * Holds one shared TransitionKeyValue for the name kotlin.internal.PlatformDependent, created once
 * at class load.
 */
package app.metadata;

import naming.TransitionKeyValue;

public abstract class PlatformDependent {
    public static final TransitionKeyValue platformDependentClassId;

    static {
        platformDependentClassId = new TransitionKeyValue("kotlin.internal.PlatformDependent");
    }
}
