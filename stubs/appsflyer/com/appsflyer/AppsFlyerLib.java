package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK, which the build's repositories do not serve: only the members the
 * app calls. It records the events it is given and sends nothing.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    public final List<String> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() { return instance; }

    public String devKey;

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) { this.devKey = devKey; return this; }

    /**
     * Keeps only the name here; eventValues and context are ignored.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) { events.add(eventName); }
}
