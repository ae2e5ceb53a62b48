/*
 * Holds a static enabled flag and a key set; no code here reads or changes them.
 */
package app.analytics;

import java.util.HashSet;

public final class FilterConfig {
    public static final FilterConfig INSTANCE = new FilterConfig();
    public static boolean enabled = false;
    public static HashSet keys = new HashSet();
}
