/*
 * Holds one shared AnalyticsProperty keyed "inters_seen", built with true followed by three false
 * PropertyOptions flags.
 */
package app.ads2;

import analytics.AnalyticsProperty;
import analytics.PropertyOptions;

public abstract class AdConfigs {

    public static final AnalyticsProperty intersSeenKey = new AnalyticsProperty("inters_seen", new PropertyOptions(true, false, false, false));

}
