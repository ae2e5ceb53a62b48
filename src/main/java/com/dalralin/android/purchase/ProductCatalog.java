/*
 * Builds the six coin products shown on the purchase screen from AppConfig values. reload clears
 * the list and both maps. It picks the standard or upper product id set from the package type, and
 * the icons and sort order from the screen variant. It then marks the preselected product and can
 * move it to the front or end of the list. The constructor runs reload(-1). getInstance lazily
 * creates one shared catalog under a lock, and callers may call reload again with an explicit
 * type.
 */
package com.dalralin.android.purchase;

import app.di.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import com.dalralin.android.R;

public final class ProductCatalog {

    /**
     * Marked volatile so that the double-checked locking in getInstance never hands out a partly
     * built catalog.
     */
    public static volatile ProductCatalog instance;
    /**
     * 2 means the "package_upper_" ids and 1 means the standard ids; it stays -1 only until reload
     * sets it.
     */
    public int variant;
    public String selectedProductId;
    /**
     * 0 keeps the sorted order, 1 moves the selected product to the front, and any other value
     * moves it to the end.
     */
    public int pinMode;
    public boolean sortDescending;
    public boolean discountEnabled;

    public final ArrayList<CoinProduct> products;
    public final HashMap productsByAmount;
    public final HashMap productsById;


    public ProductCatalog() {
        this.variant = -1;
        this.pinMode = 0;
        this.sortDescending = false;
        this.discountEnabled = false;
        this.products = new ArrayList<>();
        this.productsByAmount = new HashMap<>();
        this.productsById = new HashMap<>();
        this.reload(-1);
    }

    public static ProductCatalog getInstance() {
        if (instance == null) {
            synchronized (ProductCatalog.class) {
                if (instance == null) {
                    instance = new ProductCatalog();
                }
            }
        }

        return instance;
    }

    /**
     * A packageType of -1 takes the type from AppConfig. Type 2 selects the upper ids, and any
     * other value selects the standard ones.
     */
    public final void reload(int packageType) {
        products.clear();
        productsByAmount.clear();
        productsById.clear();
        this.pinMode = AppConfig.INSTANCE.getOptimalPackagePlace();
        int screenVariant = AppConfig.INSTANCE.getPurchaseScreenVariant();

        int selectedIndex = -1;
        int type;
        if (packageType == -1) {
            type = AppConfig.INSTANCE.getCoinsPackageType();
        } else {
            type =packageType;
        }

        if (type == 2) {
           variant  = 2;
           selectedProductId = AppConfig.INSTANCE.getOptimalCoinsPackageUpper();
        } else {
            variant = 1;
            selectedProductId = AppConfig.INSTANCE.getOptimalCoinsPackage();
        }

        // Screen variant 2 sorts descending, 3 uses discount icons with ascending order, 4 does
        // both, and any other value does neither.
        switch (screenVariant) {
            case 2:
                discountEnabled = false;
                sortDescending = true;
                break;
            case 3:
                discountEnabled = true;
                sortDescending = false;
                break;
            case 4:
                discountEnabled = true;
                sortDescending = true;
                break;
            default:
                discountEnabled = false;
                sortDescending = false;
        }
        CoinProduct package100 = new CoinProduct(CoinAmount.ID_100);
        CoinProduct package200 = new CoinProduct(CoinAmount.ID_200);
        CoinProduct package450 = new CoinProduct(CoinAmount.ID_450);
        CoinProduct package1150 = new CoinProduct(CoinAmount.ID_1150);
        CoinProduct package2400 = new CoinProduct(CoinAmount.ID_2400);
        CoinProduct package5000 = new CoinProduct(CoinAmount.ID_5000);

        if (variant == 2) {
            package100.productId = "package_upper_100";
            package200.productId = "package_upper_200";
            package450.productId = "package_upper_450";
            package1150.productId = "package_upper_1150";
            package2400.productId = "package_upper_2400";
            package5000.productId = "package_upper_5000";
        } else {
            package100.productId = "package_100";
            package200.productId = "package_200";
            package450.productId = "package_450";
            package1150.productId = "package_1150";
            package2400.productId = "package_2400";
            package5000.productId = "package_5000";
        }

        // Without the discount variant, every product keeps CoinProduct's gold coin icon.
        if (discountEnabled) {
            package100.iconRes = R.drawable.ic_coins_0_1;
            package200.iconRes = R.drawable.ic_coins_0_2;
            package450.iconRes = R.drawable.ic_coins_0_3;
            package1150.iconRes = R.drawable.ic_coins_0_4;
            package2400.iconRes = R.drawable.ic_coins_0_5;
            package5000.iconRes = R.drawable.ic_coins_0_6;
        }

        // 1150 is the fallback selection; it stays selected only when the configured id matches no
        // product.
        package1150.selected = true;
        products.add(package100);
        products.add(package200);
        products.add(package450);
        products.add(package1150);
        products.add(package2400);
        products.add(package5000);


        CoinProduct product;

        // The maps are filled before sorting and pinning and hold the same objects, so later
        // changes to selected show through them as well.
        Iterator iterator = products.iterator();
        while (iterator.hasNext()) {
            product = (CoinProduct)iterator.next();
            this.productsByAmount.put(product.amount, product);
            this.productsById.put(product.productId, product);
        }

        if (sortDescending) {
            Collections.sort(products, new AmountComparator(0));
        } else {
            Collections.sort(products, new AmountComparator(1));
        }


        // For an unknown or null configured id, the 1150 default is kept and its index is found
        // after sorting. For a known id, exactly that product is selected and every other one,
        // including 1150, is cleared.
        if (!productsById.containsKey(selectedProductId)){
            for (int i = 0; i < products.size(); ++i) {
                product = (CoinProduct)this.products.get(i);
                if (product.selected) {
                    selectedIndex = i;
                    break;
                }
            }
        } else{
            for (int i = 0; i < products.size(); ++i) {
                product = (CoinProduct)products.get(i);
                if (product.productId.equals(selectedProductId)) {
                    product.selected = true;
                    selectedIndex = i;
                }
                else{
                    product.selected = false;
                }
            }
        }
        // Example with ascending order and 1150 selected at index 3: pinMode 1 gives 1150, 100,
        // 200, 450, 2400, 5000, and pinMode 2 gives 100, 200, 450, 2400, 5000, 1150.
        if (pinMode != 0 ) {
            if (selectedIndex >= 0) {
                product = (CoinProduct) products.remove(selectedIndex);
                if (pinMode == 1) {
                    products.add(0, product);
                } else {
                    products.add(product);
                }
            }
        }
    }
}
