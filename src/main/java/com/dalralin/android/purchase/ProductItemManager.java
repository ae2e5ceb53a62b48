/*
 * Holds the purchasable coin packages as one shared instance, built on construction by parseConfig
 * from ConfigManager.purchaseConfigJson, or from a fixed default list when that string is empty.
 * parseConfig also gathers the distinct product ids, meaning each packageName plus any non-empty
 * discountLabel, into a second list. updateProductsPrices later attaches billing ProductDetails to
 * each package by looking up those same ids.
 */
package com.dalralin.android.purchase;

import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.dalralin.android.ConfigManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductItemManager {

    private static final ProductItemManager instance = new ProductItemManager();
    private final List<StorePackage> mProductItemList = new ArrayList<>();
    private final ArrayList<String> mProductList = new ArrayList<>();
    /**
     * Display settings that the JSON overrides only when its coins_image_type or
     * coins_image_max_height_dp key is present.
     */
    public int coinsImageType = 1;
    public int coinsImageMaxHeightDp = 300;

    public static ProductItemManager get() {
        return instance;
    }

    private ProductItemManager() {
        parseConfig();
    }

    /**
     * Clears and refills both lists, so it can be called again after the config string changes. A
     * JSONException partway through keeps the packages read before the bad entry, skips the two
     * image settings and does not fall back to the defaults.
     */
    public void parseConfig() {
        mProductItemList.clear();
        mProductList.clear();
        final String jsonStr = ConfigManager.purchaseConfigJson;
        if (TextUtils.isEmpty(jsonStr)) {
            initDefProducts();
        } else {
            try {
                final JSONObject json = new JSONObject(jsonStr);
                final JSONArray array = json.getJSONArray("purchases");
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject item = array.getJSONObject(i);
                    final StorePackage product = new StorePackage(item);
                    mProductItemList.add(product);
                }
                coinsImageType = json.optInt("coins_image_type", coinsImageType);
                coinsImageMaxHeightDp = json.optInt("coins_image_max_height_dp", coinsImageMaxHeightDp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The set drops duplicate ids, so a discountLabel equal to another package's name is
        // listed once. HashSet order also means mProductList need not follow package order.
        final Set<String> products = new HashSet<>();
        for (StorePackage item : mProductItemList) {
            products.add(item.packageName);
            if (item.discountLabel != null && !item.discountLabel.isEmpty()) {
                products.add(item.discountLabel);
            }
        }
        mProductList.addAll(products);
    }

    public List<StorePackage> getProductItemList() {
        return mProductItemList;
    }

    public List<String> getProductList() {
        return mProductList;
    }

    public void updateProductsPrices(Map<String, ProductDetails> priceListMap) {
        for (StorePackage item : mProductItemList) {
            // A package whose id is missing from the map gets null details. secondaryDetails is
            // left unchanged when the package has no discount label.
            item.primaryDetails = priceListMap.get(item.packageName);
            if (item.discountLabel != null && !item.discountLabel.isEmpty()) {
                item.secondaryDetails = priceListMap.get(item.discountLabel);
            }
        }
    }
    /**
     * Every default has an empty discount label, so getProductList then yields just these six
     * package ids.
     */
    private void initDefProducts() {
        mProductItemList.add(new StorePackage("package_1150", "", 1150, 0, true).setCoinsStyle(4));
        mProductItemList.add(new StorePackage("package_100", "", 100, 0, false).setCoinsStyle(1).setType(CardSize.SMALL));
        mProductItemList.add(new StorePackage("package_200", "", 200, 0, false).setCoinsStyle(2).setType(CardSize.SMALL));
        mProductItemList.add(new StorePackage("package_450", "", 450, 0, false).setCoinsStyle(3).setType(CardSize.SMALL));
        mProductItemList.add(new StorePackage("package_2400", "", 2400, 0, false).setCoinsStyle(5).setType(CardSize.SMALL));
        mProductItemList.add(new StorePackage("package_5000", "", 5000, 0, false).setCoinsStyle(6));
    }

    public int getColumnsAmount() {
        return 2;
    }
}
