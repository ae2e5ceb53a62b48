package com.tenjin.android;

import android.content.Context;

/**
 * Stand-in for the Tenjin SDK, which no Maven repository serves: only the members the app calls.
 * It records what it is given and sends nothing.
 */
public class TenjinSDK {
    public enum AppStoreType { unspecified, googleplay, amazon }

    private static TenjinSDK instance;
    public final String apiKey;
    public AppStoreType appStore = AppStoreType.unspecified;
    public boolean connected;
    public int transactions;
    public int events;

    private TenjinSDK(String apiKey) { this.apiKey = apiKey; }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null || !instance.apiKey.equals(apiKey)) instance = new TenjinSDK(apiKey);
        return instance;
    }

    public void setAppStore(AppStoreType type) { appStore = type; }

    public void connect() { connected = true; }

    /**
     * Only counts the call: all six arguments are ignored, including the purchase data and
     * signature that Tenjin's SDK reports.
     */
    public void transaction(String productName, String currencyCode, int quantity, double unitPrice, String purchaseData, String dataSignature) { transactions++; }

    public void eventWithName(String name) { events++; }

    public void eventWithNameAndValue(String name, String value) { events++; }

    public void eventWithNameAndValue(String name, int value) { events++; }
}
