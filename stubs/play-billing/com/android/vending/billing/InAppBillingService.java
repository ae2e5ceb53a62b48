/*
 * Stand-in for the Play Store's billing service (the host is not on this machine): the binder that
 * the billing library (7.1.1) binds with com.android.vending.billing.InAppBillingService.BIND and
 * reads through its own service interface (zzan), written from the library's calls. It holds the
 * in-app products it lists, with their prices, and the purchases made. It takes no payments: a
 * purchase request comes back as the user's cancel; only a test's own call (pay) makes a purchase.
 * What the library asks beyond that is answered as by a store that does not support it.
 */
package com.android.vending.billing;

import android.app.ActivityThread;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzac;
import com.google.android.gms.internal.play_billing.zzae;
import com.google.android.gms.internal.play_billing.zzag;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzak;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzap;
import com.google.android.gms.internal.play_billing.zzy;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class InAppBillingService extends Binder implements zzan {
    private static final int OK = 0, USER_CANCELED = 1, ITEM_NOT_OWNED = 8, FEATURE_NOT_SUPPORTED = -2;

    /** Product id to its details JSON, as the library's ProductDetails reads it. */
    private final Map<String, String> products = new LinkedHashMap<>();
    /** Purchase token to the purchase's JSON, as the library's Purchase reads it. */
    private final Map<String, JSONObject> purchases = new LinkedHashMap<>();

    public InAppBillingService() {
        // The library's zzam.zzu asks the binder for this interface before it builds a proxy.
        attachInterface(this, "com.android.vending.billing.IInAppBillingService");
    }

    /** A one-time product the store lists, at a price. */
    public synchronized void putProduct(String productId, String title, long priceAmountMicros, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currencyCode));
        try {
            JSONObject offer = new JSONObject().put("priceAmountMicros", priceAmountMicros)
                    .put("priceCurrencyCode", currencyCode).put("formattedPrice", format.format(priceAmountMicros / 1_000_000.0));
            products.put(productId, new JSONObject().put("productId", productId).put("type", "inapp").put("title", title)
                    .put("name", title).put("description", title).put("oneTimePurchaseOfferDetails", offer).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A test's own call: the store now holds a paid purchase of the product for this app; its JSON. */
    public synchronized String pay(String productId) {
        String token = UUID.randomUUID().toString();
        try {
            JSONObject purchase = new JSONObject().put("orderId", "GPA." + token).put("packageName", ActivityThread.currentApplication().getPackageName())
                    .put("productId", productId).put("purchaseToken", token).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0).put("quantity", 1).put("acknowledged", false);
            purchases.put(token, purchase);
            return purchase.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private static Bundle answer(int responseCode) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", responseCode);
        return b;
    }

    /** Consume or acknowledge: the purchase leaves the store. */
    private synchronized int settle(String purchaseToken) {
        return purchases.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
    }

    /** The purchases the store holds (one-time products only). */
    private synchronized Bundle owned(String type) {
        ArrayList<String> ids = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        if ("inapp".equals(type)) {
            for (JSONObject purchase : purchases.values()) {
                ids.add(purchase.optString("productId"));
                data.add(purchase.toString());
                // The Play Store fills this list with a signature of each purchase's JSON; this
                // store puts an empty string.
                signatures.add("");
            }
        }
        Bundle b = answer(OK);
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ids);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    /** isBillingSupported: every API version the library tries. */
    @Override
    public int zzy(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public int zzc(int apiVersion, String packageName, String type, Bundle extraParams) {
        return OK;
    }

    /** getSkuDetails with extra params: the details of the products asked for (ITEM_ID_LIST) that the store holds. */
    @Override
    public synchronized Bundle zzl(int apiVersion, String packageName, String type, Bundle skus, Bundle extraParams) {
        ArrayList<String> details = new ArrayList<>();
        for (String id : skus.getStringArrayList("ITEM_ID_LIST")) {
            if ("inapp".equals(type) && products.containsKey(id)) {
                details.add(products.get(id));
            }
        }
        Bundle b = answer(OK);
        b.putStringArrayList("DETAILS_LIST", details);
        return b;
    }

    /** getPurchases (API 3). */
    @Override
    public Bundle zzi(int apiVersion, String packageName, String type, String continuationToken) {
        // The continuation token is ignored: every held purchase comes in one answer, and no
        // continuation token is added as the Play Store does when more purchases remain.
        return owned(type);
    }

    /** getPurchases with extra params. */
    @Override
    public Bundle zzj(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return owned(type);
    }

    /** getBuyIntent: no payment here, so the flow ends as the user's cancel (the library tells the app's listener). */
    @Override
    public Bundle zzf(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        return answer(USER_CANCELED);
    }

    /** getBuyIntent with extra params. */
    @Override
    public Bundle zzg(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return answer(USER_CANCELED);
    }

    /** consumePurchase (API 3). */
    @Override
    public int zza(int apiVersion, String packageName, String purchaseToken) {
        return settle(purchaseToken);
    }

    /** consumePurchase with extra params. */
    @Override
    public Bundle zze(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        return answer(settle(purchaseToken));
    }

    /** acknowledgePurchase. */
    @Override
    public Bundle zzd(int apiVersion, String packageName, String purchaseToken, Bundle extraParams) {
        // In the Play Store, an acknowledged purchase stays owned and its JSON then reads
        // acknowledged true. Here acknowledging removes the purchase just as consuming does, so
        // zzi and zzj no longer list it.
        return answer(settle(purchaseToken));
    }

    // Not supported by this store: getSkuDetails (old format), the purchase history, and the
    // alternative billing, external offer, billing config and in-app message calls.

    @Override
    public Bundle zzk(int apiVersion, String packageName, String type, Bundle skus) {
        return answer(FEATURE_NOT_SUPPORTED);
    }

    @Override
    public Bundle zzh(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return answer(FEATURE_NOT_SUPPORTED);
    }

    @Override
    public void zzm(int apiVersion, String packageName, Bundle extraParams, zzy callback) throws android.os.RemoteException {
        callback.zza(answer(FEATURE_NOT_SUPPORTED));
    }

    @Override
    public void zzn(int apiVersion, String packageName, Bundle extraParams, zzaa callback) throws android.os.RemoteException {
        callback.zza(answer(FEATURE_NOT_SUPPORTED));
    }

    @Override
    public void zzo(int apiVersion, String packageName, Bundle extraParams, zzac callback) throws android.os.RemoteException {
        callback.zza(answer(FEATURE_NOT_SUPPORTED));
    }

    @Override
    public void zzp(int apiVersion, String packageName, Bundle extraParams, zzae callback) throws android.os.RemoteException {
        callback.zza(answer(FEATURE_NOT_SUPPORTED));
    }

    @Override
    public void zzq(int apiVersion, String packageName, Bundle extraParams, zzag callback) throws android.os.RemoteException {
        callback.zza(answer(FEATURE_NOT_SUPPORTED));
    }

    @Override
    public void zzr(int apiVersion, String packageName, Bundle extraParams, zzai callback) throws android.os.RemoteException {
        callback.zza(answer(FEATURE_NOT_SUPPORTED));
    }

    @Override
    public void zzs(int apiVersion, String packageName, Bundle extraParams, zzak callback) throws android.os.RemoteException {
        callback.zza(answer(FEATURE_NOT_SUPPORTED));
    }

    @Override
    public void zzt(int apiVersion, String packageName, Bundle extraParams, zzap callback) throws android.os.RemoteException {
        callback.zza(answer(FEATURE_NOT_SUPPORTED));
    }
}
