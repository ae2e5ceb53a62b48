/*
 * Builds the shared list of coin packages and the list of store product ids to query for them.
 * loadPurchases empties both lists, then fills the packages either from six built-in defaults or
 * from the JSON in AppConfig.purchaseConfig. It then derives product ids from every package name
 * and non-empty discount label. INSTANCE runs this once when the class initializes, so a config
 * assigned afterwards takes effect only after another loadPurchases call.
 */
package com.dalralin.android.purchase;

import android.text.TextUtils;

import app.di.AppConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Catalog of coin packages and the product ids to query from the store.
 *
 * <p>Without a purchase config the six default packages are used; otherwise the packages and the
 * coin artwork settings are read from the JSON config.
 */
public final class PurchaseCatalog {

    public static final PurchaseCatalog INSTANCE = new PurchaseCatalog();

    public final ArrayList<StorePackage> purchases = new ArrayList<>();
    public final ArrayList<String> productIds = new ArrayList<>();
    /**
     * Coin artwork settings read by the view holder; only the JSON branch changes them, so with no
     * config they keep their current values.
     */
    public int coinsImageType = 1;
    public int coinsImageMaxHeightDp = 300;

    public PurchaseCatalog() {
        loadPurchases();
    }

    public final void loadPurchases() {
        // Clearing first lets a repeated call rebuild both lists instead of appending duplicates.
        purchases.clear();
        productIds.clear();

        // TextUtils.isEmpty treats both null and "" as no config, selecting the defaults.
        if (TextUtils.isEmpty(AppConfig.purchaseConfig)) {
            // The 1150 package is the only hot one and comes first; packages of 100 to 2400 coins
            // use the small card size, and coinsImage 1 to 6 picks each package's artwork.
            StorePackage p1 = new StorePackage("package_1150", 1150, true);
            p1.coinsImage = 4;
            purchases.add(p1);

            StorePackage p2 = new StorePackage("package_100", 100, false);
            p2.coinsImage = 1;
            p2.setSize(CardSize.SMALL);
            purchases.add(p2);

            StorePackage p3 = new StorePackage("package_200", 200, false);
            p3.coinsImage = 2;
            p3.setSize(CardSize.SMALL);
            purchases.add(p3);

            StorePackage p4 = new StorePackage("package_450", 450, false);
            p4.coinsImage = 3;
            p4.setSize(CardSize.SMALL);
            purchases.add(p4);

            StorePackage p5 = new StorePackage("package_2400", 2400, false);
            p5.coinsImage = 5;
            p5.setSize(CardSize.SMALL);
            purchases.add(p5);

            StorePackage p6 = new StorePackage("package_5000", 5000, false);
            p6.coinsImage = 6;
            purchases.add(p6);
        } else {
            try {
                JSONObject config = new JSONObject(AppConfig.purchaseConfig);
                JSONArray jsonArray = config.getJSONArray("purchases");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    purchases.add(new StorePackage(object));
                }
                // optInt returns the passed fallback when the key is absent, so a missing setting
                // keeps the current value.
                coinsImageType = config.optInt("coins_image_type", coinsImageType);
                coinsImageMaxHeightDp =
                        config.optInt("coins_image_max_height_dp", coinsImageMaxHeightDp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The HashSet drops repeated ids, so a discount label shared by two packages is queried
        // once; productIds then follows the set's order, not the catalog order.
        Set<String> productKeys = new HashSet<>();
        for (StorePackage pkg : purchases) {
            productKeys.add(pkg.packageName);
            String discount = pkg.discountLabel;
            if (discount != null && !discount.isEmpty()) {
                productKeys.add(discount);
            }
        }
        productIds.addAll(productKeys);
    }
}
